/*
 * Abstract base for custom layouts. The constructor inflates the subclass's getLayout resource
 * into this ConstraintLayout, then binds ButterKnife fields.
 */
package com.raldator.period_major.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

public abstract class PeriodMajorBaseConstraintLayout extends ConstraintLayout {

    public PeriodMajorBaseConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // getLayout is called from this constructor, before subclass field initialisers run, so
        // implementations should return a constant resource id.
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }

    @LayoutRes
    public abstract int getLayout();
}
