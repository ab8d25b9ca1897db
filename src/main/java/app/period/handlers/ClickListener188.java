package app.period.handlers;

import android.view.View;

/**
 * 点击回调:
 * 参数 188
 */
public class ClickListener188 implements View.OnClickListener {
    public final PeriodCalendarFragment activity;

    public ClickListener188( PeriodCalendarFragment chestFragment) {
        this.activity = chestFragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the mood screen for this fragment with the fixed argument 188.
        PeriodCalendarFragment.openMoodActivity(activity,188);

    }
}
