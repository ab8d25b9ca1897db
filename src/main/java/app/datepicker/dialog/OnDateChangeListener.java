package app.datepicker.dialog;

/**
 * Marker for DateTimePickerView's change listener; it is cast to PickerChangeListener.
 */
public interface OnDateChangeListener {
}
