/*
 * Stores one note record through LitePal's LitePalSupport base and is Serializable, so a whole
 * record can be saved or passed along; each field has a plain getter and setter with no checks.
 */
package com.raldator.memo.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class Noterecordinfo extends LitePalSupport implements Serializable {

    /**
     * time is text while selectTime is a long; the class keeps the two separately and never syncs
     * them.
     */
    public String time;
    public String remake;
    public boolean isTest;
    public boolean isClick;
    public int backgroundPosition;
    public long selectTime;


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemake() {
        return remake;
    }

    public void setRemake(String remake) {
        this.remake = remake;
    }

    /**
     * Boolean getters and setters drop the is prefix (isTest, setTest) while the fields keep it.
     */
    public boolean isTest() {
        return isTest;
    }

    public void setTest(boolean test) {
        isTest = test;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public int getBackgroundPosition() {
        return backgroundPosition;
    }

    public void setBackgroundPosition(int backgroundPosition) {
        this.backgroundPosition = backgroundPosition;
    }

    public long getSelectTime() {
        return selectTime;
    }

    public void setSelectTime(long selectTime) {
        this.selectTime = selectTime;
    }
}
