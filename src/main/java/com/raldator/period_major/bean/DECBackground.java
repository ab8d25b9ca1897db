package com.raldator.period_major.bean;

/**
 * One day's mark on the month calendar: a date and type like a band's, plus, when num is not 0,
 * a count badge.
 */
public class DECBackground extends DECConnect {

    public int num;

    public int getNum() {
        return num;
    }
}
