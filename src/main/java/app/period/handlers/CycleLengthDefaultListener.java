/*
 * Click handler that passes its stored activity together with the fixed value to the static
 * CycleLengthActivity.selectCycleLength, so each tap applies the same length.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.CycleLengthActivity;

/**
 * Selects a cycle length of 28 days in CycleLengthActivity.
 */
public class CycleLengthDefaultListener implements View.OnClickListener {
    public final CycleLengthActivity activity;

    public CycleLengthDefaultListener(CycleLengthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CycleLengthActivity.selectCycleLength(activity, 28);
    }
}
