/*
 * Turns the scroll picker's selected index into a cycle length on the activity, and copies that
 * number into the length label when the label exists.
 */
package app.period.handlers;

import android.widget.TextView;

import com.raldator.period_major.ui.CycleLengthActivity;
import com.raldator.period_major.wighet.ScrollPickerView;

public class CycleLengthPickListener implements ScrollPickerView.ScrollValueListener {
    public final CycleLengthActivity activity;

    public CycleLengthPickListener(CycleLengthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(int i) {
        // Index 0 means 18 days, so index 10 gives 28.
        activity.cycleLength = i + 18;
        if (activity.cycleLengthText != null)
            activity.cycleLengthText.setText(String.valueOf(activity.cycleLength));
    }

    @Override
    public void onValueChangedInView(ScrollPickerView scrollPickerView, int i) {

    }
}
