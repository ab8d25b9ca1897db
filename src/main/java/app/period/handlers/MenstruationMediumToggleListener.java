/*
 * Hides the keyboard, then flips the second menstruation choice on MoodActivity, keeping slot 1 of
 * the shared menstruationFlags list and the selectMedium marker in step.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.MoodActivity;

public class MenstruationMediumToggleListener implements View.OnClickListener {
    public final MoodActivity activity;

    public MenstruationMediumToggleListener(MoodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        // Toggles slot 1 of menstruationFlags. A second tap only clears that flag and hides the
        // marker.
        if (!activity.menstruationFlags.get(1)) {
            // Selecting is left to selectMenstruation, while clearing writes the flag directly
            // without calling it.
            activity.selectMenstruation(1);
            activity.selectMedium.setVisibility(View.VISIBLE);
        } else {
            activity.menstruationFlags.set(1, false);
            // INVISIBLE keeps the marker's layout space.
            activity.selectMedium.setVisibility(View.INVISIBLE);
        }
    }
}
