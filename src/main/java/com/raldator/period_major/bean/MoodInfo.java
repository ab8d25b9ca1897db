/*
 * Per-day record of entries, held as public fields with plain getters and setters, so callers may
 * use either route. Extending LitePalSupport lets LitePal store it as a database row. Implementing
 * Serializable lets a whole instance be passed between components.
 */
package com.raldator.period_major.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class MoodInfo extends LitePalSupport implements Serializable {
    public String chest;
    /**
     * The date is kept as a plain string, and its format is not checked here.
     */
    public String date;
    public String fertility;
    public String hadSex;
    /**
     * As an int, this reads 0 until it is set, unlike the String fields, which start null.
     */
    public int hadSexNumber;
    /**
     * Unlike every other field, this name starts with a capital letter, and getLeucorrhea and
     * setLeucorrhea read and write it.
     */
    public String Leucorrhea;
    public String menstruation;
    public String moods;
    public String notes;
    public String ovulation;
    public String pregnancy;
    public String symptoms;

    public String getChest() {
        return chest;
    }

    public String getDate() {
        return date;
    }

    public String getFertility() {
        return fertility;
    }

    public String getHadSex() {
        return hadSex;
    }

    public int getHadSexNumber() {
        return hadSexNumber;
    }

    public String getLeucorrhea() {
        return Leucorrhea;
    }

    public String getMenstruation() {
        return menstruation;
    }

    public String getMoods() {
        return moods;
    }

    public String getNotes() {
        return notes;
    }

    public String getOvulation() {
        return ovulation;
    }

    public String getPregnancy() {
        return pregnancy;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public void setChest(String chest) {
        this.chest = chest;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFertility(String fertility) {
        this.fertility = fertility;
    }

    public void setHadSex(String hadSex) {
        this.hadSex = hadSex;
    }

    public void setHadSexNumber(int hadSexNumber) {
        this.hadSexNumber = hadSexNumber;
    }

    /**
     * The parameter differs from the field only in case, so the assignment needs no this
     * qualifier.
     */
    public void setLeucorrhea(String leucorrhea) {
        Leucorrhea = leucorrhea;
    }

    public void setMenstruation(String menstruation) {
        this.menstruation = menstruation;
    }

    public void setMoods(String moods) {
        this.moods = moods;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOvulation(String ovulation) {
        this.ovulation = ovulation;
    }

    public void setPregnancy(String pregnancy) {
        this.pregnancy = pregnancy;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }
}
