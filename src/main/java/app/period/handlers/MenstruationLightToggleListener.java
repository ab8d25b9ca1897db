/*
 * Clicking when flag 0 of menstruationFlags is unset goes through selectMenstruation(0) and
 * reveals selectLight; clicking when it is set clears that flag and hides the indicator. The
 * keyboard is hidden first in both cases.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.MoodActivity;

/**
 * Toggles the first menstruation selection in MoodActivity.
 * On select: selects index 0 and shows selectLight.
 */
public class MenstruationLightToggleListener implements View.OnClickListener {
    public final MoodActivity activity;

    public MenstruationLightToggleListener(MoodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        if (!activity.menstruationFlags.get(0)) {
            activity.selectMenstruation(0);
            activity.selectLight.setVisibility(View.VISIBLE);
        } else {
            // Deselecting writes the flag directly instead of calling selectMenstruation, so no
            // other flag is touched.
            activity.menstruationFlags.set(0, false);
            activity.selectLight.setVisibility(View.INVISIBLE);
        }
    }
}
