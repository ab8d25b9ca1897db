/*
 * Toggles the faint-line pregnancy-test choice in MoodActivity. An unset flag at index 1 is
 * selected through selectPregnancy(1) and its mark is shown; a set flag is cleared and the mark is
 * hidden.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.MoodActivity;

/**
 * 点击回调:
 * 怀孕试验开关
 */
public class PregnancyFaintLineToggleListener implements View.OnClickListener {
    public final MoodActivity activity;

    public PregnancyFaintLineToggleListener(MoodActivity moodActivity) {
        this.activity = moodActivity;
    }
    @Override
    public void onClick(View v) {
        // The keyboard is hidden before either branch runs.
        activity.hideKeyboard();
        if (!activity.pregnancyFlags.get(1)) {
            activity.selectPregnancy(1);
            activity.pregnancyTestFaintLine.setVisibility(View.VISIBLE);
        } else {
            activity.pregnancyFlags.set(1, false);
            activity.pregnancyTestFaintLine.setVisibility(View.INVISIBLE);
        }

    }
}
