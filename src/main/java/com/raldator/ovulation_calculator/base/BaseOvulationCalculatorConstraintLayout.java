package com.raldator.ovulation_calculator.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

/**
 * Subclasses get their layout inflated and ButterKnife-bound while being constructed.
 */
public abstract class BaseOvulationCalculatorConstraintLayout extends ConstraintLayout {

    /**
     * Static, so an accepted click on any poster blocks all others within the interval.
     */
    public static long lastClickTime = 0;

    public BaseOvulationCalculatorConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // This runs before subclass fields are set, so getLayout() must return a constant id.
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }

    @LayoutRes
    public abstract int getLayout();

    /**
     * True for a click within 500 ms of the last accepted one; only an accepted click restarts
     * the interval.
     */
    public static synchronized boolean isFastClick() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < 500) {
            return true;
        }
        lastClickTime = nowTime;
        return false;
    }
}
