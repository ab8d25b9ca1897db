/*
 * Hides the keyboard, then flips the third fertility choice on MoodActivity, using the activity's
 * shared fertilityFlags list and its peak marker view.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.MoodActivity;

public class FertilityPeakToggleListener implements View.OnClickListener {
    public final MoodActivity activity;

    public FertilityPeakToggleListener(MoodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        // Toggles slot 2 of fertilityFlags, and shows fertilityTestPeak only while it is set.
        if (!activity.fertilityFlags.get(2)) {
            // Selecting is left to selectFertility, while clearing writes the flag directly
            // without calling it.
            activity.selectFertility(2);
            activity.fertilityTestPeak.setVisibility(View.VISIBLE);
        } else {
            activity.fertilityFlags.set(2, false);
            // INVISIBLE rather than GONE keeps the marker's layout space while it is hidden.
            activity.fertilityTestPeak.setVisibility(View.INVISIBLE);
        }
    }
}
