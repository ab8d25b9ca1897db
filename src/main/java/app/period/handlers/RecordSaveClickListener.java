/*
 * A save click passes the held RecordPeriodActivity to RecordPeriodActivity.onSaveClick. Nothing
 * is checked or changed here first.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.RecordPeriodActivity;

/**
 * 点击回调:
 * 保存
 */
public class RecordSaveClickListener implements View.OnClickListener {
    public final RecordPeriodActivity activity;

    public RecordSaveClickListener(RecordPeriodActivity recordPeriodActivity) {
        this.activity = recordPeriodActivity;
    }

    @Override
    public void onClick(View v) {
        RecordPeriodActivity.onSaveClick(activity);

    }
}
