/*
 * Opens the period-recording screen when the calendar fragment is tapped, but only while the
 * fragment has both needsRefresh and isReady set.
 */
package app.period.handlers;

import android.content.Intent;
import android.view.View;

import com.raldator.period_major.ui.RecordPeriodActivity;

public class CalendarRecordPeriodClickListener implements View.OnClickListener {
    public final PeriodCalendarFragment fragment;

    public CalendarRecordPeriodClickListener(PeriodCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if(fragment.needsRefresh && fragment.isReady){
            // setNeedsRefresh is called with false before the launch, and while needsRefresh reads
            // false the guard above ignores further taps.
            PeriodCalendarFragment.setNeedsRefresh(fragment,false);
            Intent intent = new Intent(fragment.requireContext(), RecordPeriodActivity.class);
            fragment. startActivity(intent);
        }
    }
}
