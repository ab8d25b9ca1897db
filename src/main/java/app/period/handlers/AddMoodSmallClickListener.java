/*
 * A click passes the calendar fragment held here and the fixed value 187 to
 * PeriodCalendarFragment.openMoodActivity, the same call the 188 listener makes.
 */
package app.period.handlers;

import android.view.View;

/**
 * 点击回调:
 * 参数 187
 */
public class AddMoodSmallClickListener implements View.OnClickListener {
    public final PeriodCalendarFragment fragment;

    public AddMoodSmallClickListener(PeriodCalendarFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        PeriodCalendarFragment.openMoodActivity(fragment,187);

    }
}
