package app.period.handlers;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.raldator.period_major.bean.RecordInfo;
import com.raldator.period_major.ui.PeriodMajorActivity;
import com.raldator.period_major.ui.ThemeGuideSelectActivity;

/**
 * Handles the confirm button click in ThemeGuideSelectActivity.
 * Saves the selected theme, computes predicted cycle days,
 * stores cycle records, and navigates to PeriodMajorActivity.
 */
public class ThemeGuideConfirmListener implements View.OnClickListener {
    public final ThemeGuideSelectActivity activity;

    public ThemeGuideConfirmListener(ThemeGuideSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PeriodUtils.isFastClick()) return;

        // The center item is read on every click, even when the rest is skipped below.
        activity.selectedTheme = activity.layoutManager.getCenterPosition();
        if (!activity.resumed) return;

        // Cleared before saving so further taps return early until resumed is set again.
        activity.resumed = false;
        Log.e("asfasfa", "222");
        activity.saveTheme();
        buildRecords(activity.currentYear, activity.currentMonth, activity.currentDay);

        // Navigate to main activity
        activity.startActivity(new Intent(activity, PeriodMajorActivity.class));
        // Result 111 is set before finish so the caller receives it.
        activity.setResult(111);
        activity.finish();
    }

    /**
     * Saves the RecordInfo rows from the picked "lastDate" up to the cycle that holds the given
     * day, and "lastDayForever", the start of the cycle after it.
     */
    public static void buildRecords(int currentYear, int currentMonth, int currentDay) {
        // Compute last known period date and lengths
        String lastDate = PeriodUtils.normalizeDate(
                PreferenceStore.loadString("lastDate", "")
        );
        // Both default to 0 when unset.
        int cycleLength = PreferenceStore.loadInt("cycleLength", 0);
        int periodLength = PreferenceStore.loadInt("periodLength", 0);

        // Build a pattern of period days vs non-period days within one cycle
        StringBuilder cyclePattern = new StringBuilder();
        // For example, cycleLength 5 with periodLength 2 gives "bbaaa". A periodLength above
        // cycleLength gives all "b".
        for (int i = 0; i < cycleLength; i++) {
            if (i < periodLength) {
                cyclePattern.append("b");
            } else {
                cyclePattern.append("a");
            }
        }

        // Build cycle day string for the first cycle
        StringBuilder cycleDaysBuilder = new StringBuilder();
        for (int i = 0; i < cycleLength; i++) {
            // Dates are joined with no separator. The contains check below matches today as a
            // substring of this string.
            String date = PeriodUtils.addDays(lastDate, i);
            cycleDaysBuilder.append(date);
        }

        // Current date in the normalized form
        String today = PeriodUtils.normalizeDate(
                currentYear + "-" + currentMonth + "-" + currentDay
        );

        // First cycle: store record for lastDate
        RecordInfo record = new RecordInfo();
        record.setDate(PeriodUtils.normalizeDate(lastDate));
        record.setCycleLength(cycleLength);
        record.setPeriodLength(periodLength);
        record.save();

        // Example with cycleLength 28 and lastDate D: if today falls within D..D+27,
        // lastDayForever becomes D+28. Otherwise a record is saved for D+28 and the next 28 days
        // are checked.
        if (cycleDaysBuilder.toString().contains(today)) {
            PreferenceStore.saveString("lastDayForever", PeriodUtils.addDays(lastDate, cycleLength));
        } else {
            // Second cycle
            RecordInfo r2 = new RecordInfo();
            r2.setDate(PeriodUtils.normalizeDate(PeriodUtils.addDays(lastDate, cycleLength)));
            r2.setCycleLength(cycleLength);
            r2.setPeriodLength(periodLength);
            r2.save();

            StringBuilder cycleDaysBuilder2 = new StringBuilder();
            for (int i = 0; i < cycleLength; i++) {
                cycleDaysBuilder2.append(PeriodUtils.addDays(lastDate, cycleLength + i));
            }
            if (cycleDaysBuilder2.toString().contains(today)) {
                PreferenceStore.saveString("lastDayForever", PeriodUtils.addDays(lastDate, cycleLength * 2));
            } else {
                // Third cycle
                RecordInfo r3 = new RecordInfo();
                r3.setDate(PeriodUtils.normalizeDate(PeriodUtils.addDays(lastDate, cycleLength * 2)));
                r3.setCycleLength(cycleLength);
                r3.setPeriodLength(periodLength);
                r3.save();

                StringBuilder cycleDaysBuilder3 = new StringBuilder();
                for (int i = 0; i < cycleLength; i++) {
                    cycleDaysBuilder3.append(PeriodUtils.addDays(lastDate, cycleLength * 2 + i));
                }
                if (cycleDaysBuilder3.toString().contains(today)) {
                    PreferenceStore.saveString("lastDayForever", PeriodUtils.addDays(lastDate, cycleLength * 3));
                } else {
                    // Fourth cycle (fallback)
                    RecordInfo r4 = new RecordInfo();
                    r4.setDate(PeriodUtils.normalizeDate(PeriodUtils.addDays(lastDate, cycleLength * 3)));
                    r4.setCycleLength(cycleLength);
                    r4.setPeriodLength(periodLength);
                    r4.save();

                    PreferenceStore.saveString("lastDayForever", PeriodUtils.addDays(lastDate, cycleLength * 4));
                }
            }
        }
    }
}
