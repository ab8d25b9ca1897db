/*
 * Reads the activity's public cycleLength field at the moment of the click, not at construction,
 * so any value changed after the listener was attached is the one saved.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.CycleLengthActivity;

/**
 * Calls saveCycleLength in CycleLengthActivity with the currently set cycleLength value.
 */
public class CycleLengthSaveClickListener implements View.OnClickListener {
    public final CycleLengthActivity activity;

    public CycleLengthSaveClickListener(CycleLengthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveCycleLength(activity.cycleLength);
    }
}
