/*
 * Opens the period length screen from the settings screen on click.
 */
package app.period.handlers;

import android.content.Intent;
import android.view.View;

import com.raldator.period_major.ui.PeriodLengthActivity;
import com.raldator.period_major.ui.PeriodMajorSettingActivity;

/**
 * 点击回调:
 * 周期长度
 */
public class PeriodLengthOpenListener implements View.OnClickListener {
    public final PeriodMajorSettingActivity activity;

    public PeriodLengthOpenListener(PeriodMajorSettingActivity periodMajorSettingActivity) {
        this.activity = periodMajorSettingActivity;
    }

    @Override
    public void onClick(View v) {
        // Clicks that PeriodUtils.isFastClick flags are dropped before any screen is started.
        if (PeriodUtils.isFastClick()) {
            return;
        }
        activity.startActivity(new Intent(activity, PeriodLengthActivity.class));
    }
}
