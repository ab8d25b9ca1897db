package com.raldator.period_major.bean;

/**
 * One row label of the statistics lists: an icon and its name.
 */
public class DataInfo {

    public int image;
    public String text;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
