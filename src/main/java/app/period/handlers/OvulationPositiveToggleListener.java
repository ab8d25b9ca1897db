/*
 * Toggles the positive ovulation-test choice in MoodActivity. An unset flag at index 0 is selected
 * through selectOvulation(0) and its mark is shown; a set flag is cleared and the mark is hidden.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.MoodActivity;

/**
 * 点击回调:
 * 排卵测试开关
 */
public class OvulationPositiveToggleListener implements View.OnClickListener {
    public final MoodActivity activity;

    public OvulationPositiveToggleListener(MoodActivity moodActivity) {
        this.activity = moodActivity;
    }
    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        if (!activity.ovulationFlags.get(0)) {
            activity.selectOvulation(0);
            activity.ovulationPositive.setVisibility(View.VISIBLE);
        } else {
            activity.ovulationFlags.set(0, false);
            // INVISIBLE keeps the mark's space in the layout.
            activity.ovulationPositive.setVisibility(View.INVISIBLE);
        }

    }
}
