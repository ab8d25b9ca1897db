/*
 * Record pairing a date string with period and cycle lengths, which read 0 until set. Extending
 * LitePalSupport lets LitePal persist it, and Serializable lets an instance be passed whole.
 */
package com.raldator.period_major.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class RecordInfo extends LitePalSupport implements Serializable {
    public String date;
    public int periodLength;
    public int cycleLength;

    public int getCycleLength() {
        return cycleLength;
    }

    public String getDate() {
        return date;
    }

    public int getPeriodLength() {
        return periodLength;
    }

    public void setCycleLength(int cycleLength) {
        this.cycleLength = cycleLength;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPeriodLength(int periodLength) {
        this.periodLength = periodLength;
    }
}
