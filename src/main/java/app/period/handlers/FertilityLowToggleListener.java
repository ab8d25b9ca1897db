package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.MoodActivity;

/**
 * Toggles the primary fertility test selection in MoodActivity.
 * On select: selects index 0 and shows the primary test low indicator.
 */
public class FertilityLowToggleListener implements View.OnClickListener {
    public final MoodActivity activity;

    public FertilityLowToggleListener(MoodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        // Flag 0 and the low indicator stay in step. Selecting goes through selectFertility, while
        // deselecting only clears the flag. INVISIBLE keeps the layout space.
        if (!activity.fertilityFlags.get(0)) {
            activity.selectFertility(0);
            activity.fertilityTestLow.setVisibility(View.VISIBLE);
        } else {
            activity.fertilityFlags.set(0, false);
            activity.fertilityTestLow.setVisibility(View.INVISIBLE);
        }
    }
}
