/*
 * Toggles menstruation option 3 on MoodActivity after hiding the keyboard. If unset, it selects
 * the option through selectMenstruation(3) and shows selectDisaster. Otherwise it clears the flag
 * and hides the view with INVISIBLE, which keeps its layout space.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.MoodActivity;

public class MenstruationDisasterToggleListener implements View.OnClickListener {
    public final MoodActivity activity;

    public MenstruationDisasterToggleListener(MoodActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        if (!activity.menstruationFlags.get(3)) {
            activity.selectMenstruation(3);
            activity.selectDisaster.setVisibility(View.VISIBLE);
        } else {
            activity.menstruationFlags.set(3, false);
            activity.selectDisaster.setVisibility(View.INVISIBLE);
        }
    }
}
