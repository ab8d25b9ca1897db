package app.period.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.raldator.period_major.ui.CycleLengthActivity;
import com.raldator.period_major.ui.PeriodMajorSettingActivity;

public class CycleLengthClickListener implements View.OnClickListener {
    public final PeriodMajorSettingActivity activity;

    public CycleLengthClickListener(PeriodMajorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    // Uses the global 500 ms guard, so a double tap does not open two CycleLengthActivity screens.
    if (PeriodUtils.isFastClick()) return;
    Activity activity = this.activity;
    activity.startActivity(new Intent(activity, CycleLengthActivity.class));
    }
}
