/*
 * Dismiss listener built with its MemoPickerDialog; onDismiss takes no action, so closing the
 * dialog runs no extra work.
 */
package app.datepicker.dialog;

import android.content.DialogInterface;

public class PickerDismissListener implements DialogInterface.OnDismissListener {

    public final MemoPickerDialog owner;

    public PickerDismissListener(MemoPickerDialog wheelPickerDialog) {
        owner = wheelPickerDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
