package com.raldator.jigsawtwo.puzzle.slant;

import android.graphics.PointF;

/**
 * A point where two lines of a frame cross; lines that meet there share the same object, so
 * moving it moves both.
 */
public class CrossoverPointF extends PointF {

    public CrossoverPointF(float x, float y) {
        super(x, y);
    }
}
