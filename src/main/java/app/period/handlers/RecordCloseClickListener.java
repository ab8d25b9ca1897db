/*
 * Raises PeriodMajorActivity's static refreshPagerFirst flag, then returns result 899 and closes
 * the record screen.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.PeriodMajorActivity;
import com.raldator.period_major.ui.RecordPeriodActivity;

/**
 * Sets the refreshPagerFirst flag, returns result 899 and finishes RecordPeriodActivity.
 */
public class RecordCloseClickListener implements View.OnClickListener {
    public final RecordPeriodActivity activity;

    public RecordCloseClickListener(RecordPeriodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PeriodMajorActivity.refreshPagerFirst = true;
        // The result code is set before finish so it is delivered with the closing activity.
        activity.setResult(899);
        activity.finish();
    }
}
