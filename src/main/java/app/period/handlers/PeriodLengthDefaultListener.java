/*
 * Click handler that saves a fixed period length of 5 through
 * PeriodLengthActivity.savePeriodLength for its activity.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.PeriodLengthActivity;

public class PeriodLengthDefaultListener implements View.OnClickListener {
    public final PeriodLengthActivity activity;

    public PeriodLengthDefaultListener(PeriodLengthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PeriodLengthActivity.savePeriodLength(activity, 5);
    }
}
