/*
 * Opens RecordPeriodActivity for a result with request code 137, so the reply reaches the
 * ovulation screen tagged with that code. Taps that PeriodUtils.isFastClick flags are ignored.
 */
package app.period.handlers;

import android.content.Intent;
import android.view.View;

import com.raldator.period_major.ui.OvulationDataActivity;
import com.raldator.period_major.ui.RecordPeriodActivity;

public class OvulationRecordClickListener implements View.OnClickListener {
    public final OvulationDataActivity activity;

    public OvulationRecordClickListener(OvulationDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PeriodUtils.isFastClick()) return;

        Intent intent = new Intent(activity, RecordPeriodActivity.class);
        activity.startActivityForResult(intent, 137);
    }
}
