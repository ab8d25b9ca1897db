package app.datepicker.dialog;

/**
 * Live-change callback of DateWheelPicker, stored in its PickerCallback field.
 */
public interface DatePickerCallback extends PickerCallback {
    void onChanged();
}
