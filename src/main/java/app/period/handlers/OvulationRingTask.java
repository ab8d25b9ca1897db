package app.period.handlers;

import com.raldator.period_major.ui.OvulationDataActivity;

public class OvulationRingTask implements Runnable {

    public final OvulationDataActivity activity;

    public OvulationRingTask(OvulationDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skips all layout work once the activity is finishing.
        if (activity.isFinishing()) return;
        // Reads dialLayout's measured size, so this must run after layout; a zero size gives a
        // zero-radius ring.
        activity.moveView.centerX = activity.dialLayout.getWidth() / 2;
        activity.moveView.centerY = activity.dialLayout.getHeight() / 2;
        activity.moveView.radius = activity.dialLayout.getHeight() / 2;
        activity.refreshCycleMarkers(false);
        String dayPreference = PreferenceStore.loadString("lastDayForever", "");
        int dayFromPreference = PeriodUtils.daysSince2019(PeriodUtils.normalizeDate(dayPreference));
        String currentDate = activity.todayYear + "-" + activity.todayMonth + "-" + activity.todayDay;
        int currentDayFromToday = PeriodUtils.daysSince2019(currentDate);
        int daysOffset = activity.cycleDayCount - (dayFromPreference - currentDayFromToday);
        // Integer maths before the float: with cycleDayCount 28 and daysOffset 7, 7*360/28 = 90,
        // +270 = 360, wrapped to 0.
        float baseAngle = daysOffset * 360 / activity.cycleDayCount + 270;
        if (baseAngle >= 360) {
            baseAngle -= 360;
        }
        PreferenceStore.saveFloat("firstAngle", baseAngle);
        double radius = 0;
        activity.onDialDragged(baseAngle, radius);
        activity.dialLayout.addView(activity.moveView);
    }
}
