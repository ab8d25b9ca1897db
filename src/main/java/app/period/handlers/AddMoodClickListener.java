/*
 * A click passes the calendar fragment held here and the fixed value 188 to
 * PeriodCalendarFragment.openMoodActivity.
 */
package app.period.handlers;

import android.view.View;

/**
 * 点击回调:
 * 参数 188
 */
public class AddMoodClickListener implements View.OnClickListener {
    public final PeriodCalendarFragment fragment;

    public AddMoodClickListener(PeriodCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PeriodCalendarFragment.openMoodActivity(fragment,188);

    }
}
