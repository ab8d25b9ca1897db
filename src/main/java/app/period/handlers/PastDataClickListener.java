/*
 * Opens the past-period history screen from the period data activity, unless
 * PeriodUtils.isFastClick returns true for the tap.
 */
package app.period.handlers;

import android.content.Intent;
import android.view.View;

import com.raldator.period_major.ui.PastPeriodDataActivity;
import com.raldator.period_major.ui.PeriodDataActivity;

public class PastDataClickListener implements View.OnClickListener {

    public final PeriodDataActivity activity;

    public PastDataClickListener(PeriodDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PeriodUtils.isFastClick()){ return; }//防快速点击
        Intent intent = new Intent(activity, PastPeriodDataActivity.class);
        // Each accepted tap starts the activity with a plain intent that carries no extras.
        activity.startActivity(intent);
    }
}
