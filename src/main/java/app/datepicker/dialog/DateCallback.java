package app.datepicker.dialog;

import java.util.Date;

/**
 * Receives the date confirmed in a DateTimeDialog.
 */
public interface DateCallback {
    void onDateSelected(Date date);
}
