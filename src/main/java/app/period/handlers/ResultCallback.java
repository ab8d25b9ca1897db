package app.period.handlers;

/**
 * Callback that receives a CalendarDay.
 */
public interface ResultCallback {
    /**
     * ForwardingResultCallback passes the result on unchanged to PeriodCalendarFragment.
     */
    void onResult(MonthListAdapter.CalendarDay day);
}
