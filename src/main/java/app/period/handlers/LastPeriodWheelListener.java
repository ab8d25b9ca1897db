package app.period.handlers;

import com.raldator.period_major.ui.LastPeriodActivity;
import com.raldator.period_major.wighet.WheelPicker;

/**
 * 滚轮监听回调
 */
public class LastPeriodWheelListener implements WheelPicker.OnWheelListener {
    /**
     * Keeps the activity it was built for.
     */
    public final LastPeriodActivity activity;

    public LastPeriodWheelListener(LastPeriodActivity lastPeriodActivity) {
        this.activity = lastPeriodActivity;
    }

    /**
     * The chosen row's saved value, at the same index as its label, becomes the date to save.
     */
    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        activity.selectedDate = activity.dayValues.get(position);
    }

}
