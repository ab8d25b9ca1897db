package app.period.handlers;

import android.view.View;

/**
 * 点击回调:
 * 参数 187
 */
public class AddMoodSmallClickListener implements View.OnClickListener {
    public final PeriodCalendarFragment activity;

    public AddMoodSmallClickListener( PeriodCalendarFragment chestFragment) {
        this.activity = chestFragment;
    }
    @Override
    public void onClick(View v) {
        // Opens the mood screen for this fragment with the fixed argument 187.
        PeriodCalendarFragment.openMoodActivity(activity,187);

    }
}
