/*
 * Opens the past ovulation data screen from the ovulation data screen when clicked.
 */
package app.period.handlers;

import android.content.Intent;
import android.view.View;

import com.raldator.period_major.ui.OvulationDataActivity;
import com.raldator.period_major.ui.PastOvulationDataActivity;

/**
 * 点击回调:
 * 历史详情
 */
public class OvulationDetailClickListener implements View.OnClickListener {
    public final OvulationDataActivity activity;

    public OvulationDetailClickListener(OvulationDataActivity ovulationDataActivity) {
        this.activity = ovulationDataActivity;
    }

    @Override
    public void onClick(View v) {
        // When PeriodUtils.isFastClick reports true, the click is dropped and nothing is started.
        if (PeriodUtils.isFastClick()) {
            return;
        }
        Intent pastOvulationDataIntent = new Intent(activity, PastOvulationDataActivity.class);
        activity.startActivity(pastOvulationDataIntent);
    }
}
