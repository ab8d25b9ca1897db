/*
 * Holds the dialog it belongs to; DateTimeDialog registers it on its picker.
 */
package app.datepicker.dialog;

public class PickerChangeListener implements OnDateChangeListener {

    public final DateTimeDialog dialog;

    public PickerChangeListener(DateTimeDialog dateTimeDialog) {
        this.dialog = dateTimeDialog;
    }

}
