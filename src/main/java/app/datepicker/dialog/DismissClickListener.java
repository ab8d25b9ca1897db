/*
 * Handles the cancel button: it closes its DateTimeDialog without reading the picker or calling
 * the date callback.
 */
package app.datepicker.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final DateTimeDialog dialog;

    public DismissClickListener(DateTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
