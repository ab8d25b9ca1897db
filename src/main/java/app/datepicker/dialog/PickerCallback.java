/*
 * Marker type for picker callbacks; listeners cast it to DatePickerCallback.
 */
package app.datepicker.dialog;

public interface PickerCallback {
}
