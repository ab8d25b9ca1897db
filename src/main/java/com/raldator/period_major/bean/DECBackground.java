package com.raldator.period_major.bean;

/**
 * One day's mark on the month calendar: the date, its type (colour or flower) and, when num is not
 * 0, a count badge.
 */
public class DECBackground {

    public String time;
    public int type;
    public int num;
    public int[] a;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    /**
     * {year, month from 1, day}
     */
    public int[] getA() {
        return a;
    }

    public void setA(int[] a) {
        this.a = a;
    }
}
