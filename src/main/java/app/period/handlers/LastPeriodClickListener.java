/*
 * A click passes the held LastPeriodActivity to LastPeriodActivity.saveFromActivity. This listener
 * adds no checks of its own.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.LastPeriodActivity;

/**
 * 点击回调:
 * 下一步
 */
public class LastPeriodClickListener implements View.OnClickListener {
    public final LastPeriodActivity activity;

    public LastPeriodClickListener(LastPeriodActivity lastPeriodActivity) {
        this.activity = lastPeriodActivity;
    }

    @Override
    public void onClick(View v) {
        LastPeriodActivity.saveFromActivity(activity);

    }
}
