/*
 * Plain holder pairing a date string with an ovulation length. Unlike the beans beside it, it
 * neither extends LitePalSupport nor implements Serializable.
 */
package com.raldator.period_major.bean;

public class OvulationInfo {

    public String date;
    public int ovulationLength;

    public String getDate() {
        return date;
    }

    public int getOvulationLength() {
        return ovulationLength;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOvulationLength(int ovulationLength) {
        this.ovulationLength = ovulationLength;
    }
}
