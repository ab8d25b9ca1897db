/*
 * Opens CycleLengthActivity from the settings screen when the view is clicked. The click is
 * ignored when PeriodUtils.isFastClick reports another accepted click within the last 500 ms.
 */
package app.period.handlers;

import android.content.Intent;
import android.view.View;

import com.raldator.period_major.ui.CycleLengthActivity;
import com.raldator.period_major.ui.PeriodMajorSettingActivity;

public class CycleLengthOpenListener implements View.OnClickListener {
    public final PeriodMajorSettingActivity activity;

    public CycleLengthOpenListener(PeriodMajorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    if (PeriodUtils.isFastClick()) return;
    activity.startActivity(new Intent(activity, CycleLengthActivity.class));
    }
}
