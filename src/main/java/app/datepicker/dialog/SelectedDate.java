package app.datepicker.dialog;

import java.util.Calendar;

/**
 * The date the time dialog's wheels stand on; month is 1-based.
 */
public class SelectedDate {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;

    public void setCalendar(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }
}
