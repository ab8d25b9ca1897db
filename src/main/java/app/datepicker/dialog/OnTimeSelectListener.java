package app.datepicker.dialog;

/**
 * Type of PickerOptions.selectListener, which nothing sets; PickerLayout delivers the date.
 */
public interface OnTimeSelectListener {
}
