/*
 * Toggles the negative pregnancy-test choice in MoodActivity. An unset flag at index 2 is selected
 * through selectPregnancy(2) and its mark is shown; a set flag is cleared and the mark is hidden.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.MoodActivity;

/**
 * 点击回调:
 * 怀孕试验开关
 */
public class PregnancyNegativeToggleListener implements View.OnClickListener {
    public final MoodActivity activity;

    public PregnancyNegativeToggleListener(MoodActivity moodActivity) {
        this.activity = moodActivity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        if (!activity.pregnancyFlags.get(2)) {
            activity.selectPregnancy(2);
            activity.pregnancyTestNegative.setVisibility(View.VISIBLE);
        } else {
            // Only this flag is cleared here; other entries of pregnancyFlags are left as they
            // are.
            activity.pregnancyFlags.set(2, false);
            activity.pregnancyTestNegative.setVisibility(View.INVISIBLE);
        }
    }
}
