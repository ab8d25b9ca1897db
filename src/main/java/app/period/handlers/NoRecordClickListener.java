/*
 * On each click, asks PeriodCalendarFragment's static openMoodActivity to open the mood screen for
 * its owner with the code 188.
 */
package app.period.handlers;

import android.view.View;

public class NoRecordClickListener implements View.OnClickListener {
    public final PeriodCalendarFragment owner;

    public NoRecordClickListener(PeriodCalendarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PeriodCalendarFragment.openMoodActivity(owner, 188);
    }
}
