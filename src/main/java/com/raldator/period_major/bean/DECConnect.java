package com.raldator.period_major.bean;

/**
 * A date on the month calendar with a type that picks its colour: as a band it joins the day to
 * the next one.
 */
public class DECConnect {

    public String time;
    public int type;
    public int[] ymd;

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

    /**
     * {year, month from 1, day}
     */
    public int[] getYmd() {
        return ymd;
    }

    public void setYmd(int[] ymd) {
        this.ymd = ymd;
    }
}
