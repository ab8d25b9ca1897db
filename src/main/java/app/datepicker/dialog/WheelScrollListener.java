/*
 * Callback reporting which wheel changed and at which column index.
 */
package app.datepicker.dialog;

import com.raldator.memo.pickdatetime.view.WheelView;

public interface WheelScrollListener {
    void onItemChanged(WheelView wheel, int column);
}
