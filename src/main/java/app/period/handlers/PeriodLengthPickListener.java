/*
 * Turns the scroll picker's selected index into the activity's periodLength and shows it in
 * periodLengthText when that view exists.
 */
package app.period.handlers;

import com.raldator.period_major.ui.PeriodLengthActivity;
import com.raldator.period_major.wighet.ScrollPickerView;

/**
 * 周期长度选择监听
 */
public class PeriodLengthPickListener implements ScrollPickerView.ScrollValueListener {
    public final PeriodLengthActivity activity;

    public PeriodLengthPickListener(PeriodLengthActivity periodLengthActivity) {
        this.activity = periodLengthActivity;
    }

    /**
     * 滚动事件监听
     *
     * @param value 选中项的下标
     */
    @Override
    public void onValueChanged(int value) {
        // Indexes start at 0, so index 0 gives a length of 1 and index 27 gives 28.
        activity.periodLength = (value + 1);
        if (activity.periodLengthText != null) {
            activity.periodLengthText.setText(String.valueOf(activity.periodLength));
        }
    }

    /**
     * Scroll offsets are ignored; only onValueChanged updates the length.
     */
    @Override
    public void onScrolled(ScrollPickerView view, int scroll) {

    }
}
