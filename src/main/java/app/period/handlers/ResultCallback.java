package app.period.handlers;

/**
 * Callback that receives an ActivityResult.
 */
public interface ResultCallback {
    /**
     * ForwardingResultCallback passes the result on unchanged to PeriodCalendarFragment.
     */
    void onResult(ActivityResults.ActivityResult activityResult);
}
