/*
 * Stand-in for the day bean of the calendar view library com.haibin:calendarview (not served by
 * any registry): a solar day with its festival and solar-term texts, empty when there are none.
 */
package com.haibin.calendarview;

import java.io.Serializable;

public class Calendar implements Serializable {
    private int year, month, day;
    private String gregorianFestival = "";
    private String traditionFestival = "";
    private String solarTerm = "";

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getGregorianFestival() {
        return gregorianFestival;
    }

    public void setGregorianFestival(String gregorianFestival) {
        this.gregorianFestival = gregorianFestival;
    }

    public String getTraditionFestival() {
        return traditionFestival;
    }

    public void setTraditionFestival(String traditionFestival) {
        this.traditionFestival = traditionFestival;
    }

    public String getSolarTerm() {
        return solarTerm;
    }

    public void setSolarTerm(String solarTerm) {
        this.solarTerm = solarTerm;
    }
}
