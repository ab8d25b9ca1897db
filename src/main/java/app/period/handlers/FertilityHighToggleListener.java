package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.MoodActivity;

/**
 * Toggles the second fertility test selection in MoodActivity.
 * On select: selects index 1, shows second test high indicator.
 */
public class FertilityHighToggleListener implements View.OnClickListener {
    public final MoodActivity activity;

    public FertilityHighToggleListener(MoodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        // Flag 1 and the high indicator stay in step. Selecting goes through selectFertility,
        // while deselecting only clears the flag. INVISIBLE keeps the layout space.
        if (!activity.fertilityFlags.get(1)) {
            activity.selectFertility(1);
            activity.fertilityTestHigh.setVisibility(View.VISIBLE);
        } else {
            activity.fertilityFlags.set(1, false);
            activity.fertilityTestHigh.setVisibility(View.INVISIBLE);
        }
    }
}
