package app.datepicker.dialog;

import android.view.View;

import java.util.Date;

/**
 * Receives the date confirmed on a DatePickerView, with the picker's layout.
 */
public interface OnDatePickedListener {
    void onTimeSelect(Date date, View v);
}
