/*
 * Handles a day picked in the record calendar: it formats the date and highlights it, and for a
 * day not after today it toggles that day's mark in the activity's recordString, dropping any
 * change that containsLongPeriod flags, then redraws.
 */
package app.period.handlers;

import android.widget.Toast;

import com.raldator.period_major.ui.RecordPeriodActivity;

public class RecordDateSelectListener implements ResultCallback {
    public final RecordPeriodActivity activity;

    public RecordDateSelectListener(RecordPeriodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final MonthListAdapter.CalendarDay result) {
        // java.util.Date counts years from 1900 and months from 0, which is why both values are
        // corrected here.
        int year = result.getDate().getYear() + 1900;
        int month = result.getDate().getMonth() + 1;
        String monthStr = String.valueOf(month);
        // Month and day are padded to two digits, so month 3 becomes "03"; isAfterToday and
        // daysFromBaseDate get the dashed form, setClickBg gets the dotted one.
        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }
        int day = result.getDate().getDate();
        String dayStr = String.valueOf(day);
        if (dayStr.length() == 1) {
            dayStr = "0" + dayStr;
        }
        String date = year + "-" + monthStr + "-" + dayStr;
        activity.calendarView.setClickBg(year + "." + monthStr + "." + dayStr);
        // Days after today are highlighted but never change the record.
        if (!activity.isAfterToday(date)) {
            // recordString holds one character per day, indexed by daysFromBaseDate; 'b' marks a
            // period day. A tap toggles 'b' to 'a' or any other character to 'b'.
            int dayPosition = PeriodUtils.daysFromBaseDate(date);
            if (activity.recordString.substring(dayPosition, dayPosition + 1).equals("b")) {//若点击经期
                String oldRecord = activity.recordString;
                activity.recordString = oldRecord.substring(0, dayPosition) + "a" + oldRecord.substring(dayPosition + 1, oldRecord.length());
            } else {
                String oldRecord = activity.recordString;
                if (dayPosition == activity.recordString.length() - 1) {
                    activity.recordString = activity.recordString.substring(0, activity.recordString.length() - 1) + "b";
                } else {
                    activity.recordString = activity.recordString.substring(0, dayPosition) + "b" + activity.recordString.substring(dayPosition + 1, activity.recordString.length());
                }
                // When containsLongPeriod flags the new string, the old string is restored and a
                // toast is shown, so the record is left unchanged.
                if (activity.containsLongPeriod(activity.recordString)) {
                    activity.recordString = oldRecord;
                    Toast.makeText(activity, "经期最长为15天", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Runs on every path, including future days and rejected taps.
        activity.refreshCalendar(true);
    }
}
