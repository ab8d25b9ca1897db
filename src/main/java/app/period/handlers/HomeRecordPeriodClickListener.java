/*
 * Opens the period recording activity from the fragment. It ignores clicks while the fragment's
 * recordEnabled is false, and clears that flag before starting the activity. Repeated taps
 * therefore start at most one screen until the flag is set again.
 */
package app.period.handlers;

import android.content.Intent;
import android.view.View;

import com.raldator.period_major.ui.RecordPeriodActivity;

public class HomeRecordPeriodClickListener implements View.OnClickListener {
    public final PeriodRecordFragment fragment;

    public HomeRecordPeriodClickListener(PeriodRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.recordEnabled) {
            return;
        }
        PeriodRecordFragment.setRecordEnabled(fragment, false);
        Intent intent = new Intent(fragment.requireContext(), RecordPeriodActivity.class);
        fragment.startActivity(intent);
    }
}
