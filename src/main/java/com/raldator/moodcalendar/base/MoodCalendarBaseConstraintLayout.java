/*
 * Abstract ConstraintLayout that, while being constructed, inflates the layout a subclass names
 * into itself and then binds ButterKnife views on it.
 */
package com.raldator.moodcalendar.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

public abstract class MoodCalendarBaseConstraintLayout extends ConstraintLayout {
    @LayoutRes
    public abstract int getLayout();

    public MoodCalendarBaseConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // getLayout is called from this constructor before subclass fields are initialized, so its
        // result must not depend on them.
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }
}
