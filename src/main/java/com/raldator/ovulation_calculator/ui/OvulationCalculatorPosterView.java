/*
 * Poster view whose layout comes from getLayout through the base class. Calling bindPoster hides
 * the tvSecurity view when SecurityVerify accepts the activity's package name with the given code,
 * and shows it otherwise. It also wires the poster button to open OvulationCalculatorMainActivity
 * with the same code. posterButton is assigned only in bindPoster, so it stays null until that
 * call.
 */
package com.raldator.ovulation_calculator.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldator.ovulation_calculator.OvulationCalculatorMainActivity;
import com.raldator.ovulation_calculator.R;
import com.raldator.ovulation_calculator.base.BaseOvulationCalculatorConstraintLayout;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import common.widget.ovulation.PosterTouchListener;

public class OvulationCalculatorPosterView extends BaseOvulationCalculatorConstraintLayout {

    public TextView posterButton;

    public OvulationCalculatorPosterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_ovulation_calculator_poster_view;
    }


    public void bindPoster(final BFYBaseActivity activity, final String securityCode) {
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(activity.getPackageName(), securityCode) ? GONE : VISIBLE);
        posterButton = findViewById(R.id.tv_ovulation_calculator_poster_btn);
        posterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when isFastClick reports true, so that click does not launch the
                // main activity.
                if (BaseOvulationCalculatorConstraintLayout.isFastClick())
                    return;

                OvulationCalculatorMainActivity.start(activity, securityCode);
            }
        });
        // A PosterTouchListener built around this whole view is attached to the button as well as
        // the click listener.
        posterButton.setOnTouchListener(new PosterTouchListener(this));
    }

}
