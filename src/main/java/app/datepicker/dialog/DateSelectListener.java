package app.datepicker.dialog;

import com.raldator.memo.pickdatetime.view.WheelView;

public interface DateSelectListener {
    /**
     * Receives the changed wheel together with the year and month.
     */
    void onDateChanged(WheelView view, int year, int month);
}
