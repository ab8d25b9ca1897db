/*
 * Sets up the ovulation dial once: it sizes the dial view from the layout, redraws the cycle
 * markers, turns today's place in the cycle into a start angle, saves that angle and adds the
 * view.
 */
package app.period.handlers;

import com.raldator.period_major.ui.OvulationDataActivity;

public class OvulationRingTask implements Runnable {

    public final OvulationDataActivity activity;

    public OvulationRingTask(OvulationDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) return;
        activity.myView.centerX = activity.dialLayout.getWidth() / 2;
        activity.myView.centerY = activity.dialLayout.getHeight() / 2;
        activity.myView.radius = activity.dialLayout.getHeight() / 2;
        activity.refreshCycleMarkers(false);
        String dayPreference = PreferenceStore.loadString("lastDayForever", "");
        int dayFromPreference = PeriodUtils.daysFromBaseDate(PeriodUtils.normalizeDate(dayPreference));
        String currentDate = activity.todayYear + "-" + activity.todayMonth + "-" + activity.todayDay;
        int currentDayFromToday = PeriodUtils.daysFromBaseDate(currentDate);
        int daysOffset = activity.cycleDayCount - (dayFromPreference - currentDayFromToday);
        // All integer arithmetic: with 28 days and the stored day 10 days before today, daysOffset
        // is 38, 38*360/28 truncates to 488, and adding 270 gives 758, which the next line wraps
        // to 38.
        float baseAngle = daysOffset * 360 / activity.cycleDayCount + 270;
        // Wrapped into [0, 360) however far today lies from the stored last day.
        baseAngle = (baseAngle % 360 + 360) % 360;
        PreferenceStore.saveFloat("firstAngle", baseAngle);
        double radius = 0;
        activity.onDialDragged(baseAngle, radius);
        // The view is added only after its centre, radius and angle are set.
        activity.dialLayout.addView(activity.myView);
    }
}
