package app.datepicker.dialog;

/**
 * Type of PickerOptions.selectListener, which nothing sets; OnDatePickedListener delivers the date.
 */
public interface OnTimeSelectListener {
}
