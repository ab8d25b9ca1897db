/*
 * Handles the confirm button: it closes the dialog first, then passes the picker's selected date
 * to the dialog's callback if one is set.
 */
package app.datepicker.dialog;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final DateTimeDialog dialog;

    public ConfirmClickListener(DateTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.params.callback != null) {
            dialog.params.callback.onDateSelected(dialog.picker.getSelectDate());
        }
    }
}
