package app.datepicker.dialog;

import com.raldator.memo.pickdatetime.view.WheelView;

public interface OnWheelChangedListener {
    /**
     * Receives the changed wheel with its old and new current item.
     */
    void onChanged(WheelView wheel, int oldIndex, int newIndex);
}
