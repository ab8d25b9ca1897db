package app.period.handlers;

/**
 * Forwards a CalendarDay to the owning PeriodCalendarFragment's
 * onDateSelected handler.
 */
public class ForwardingResultCallback implements ResultCallback {
    public final PeriodCalendarFragment owner;

    public ForwardingResultCallback(PeriodCalendarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(MonthListAdapter.CalendarDay result) {
        // onDateSelected is static, so the owning fragment is passed explicitly along with the
        // result.
        PeriodCalendarFragment.onDateSelected(owner, result);
    }
}
