package app.period.handlers;

import com.raldator.period_major.ui.LastPeriodActivity;
import com.raldator.period_major.wighet.WheelPicker;

/**
 * 滚轮监听回调
 */
public class LastPeriodWheelListener implements WheelPicker.OnWheelListener {
    /**
     * Keeps the activity it was built for. No wheel callbacks are declared in this class.
     */
    public final LastPeriodActivity activity;

    public LastPeriodWheelListener(LastPeriodActivity lastPeriodActivity) {
        this.activity = lastPeriodActivity;
    }

}
