/*
 * Robolectric tests walk the first run from the launcher: cycle length, period length, last period
 * date, theme list, then the home. Each screen is reached by tapping a button label and taking the
 * activity it starts, and pickers are moved by step offsets. The tests then check what was written
 * to shared preferences and to the LitePal RecordInfo table. A second launcher start checks that,
 * once the first run is done, the tracker goes straight to the home.
 */
package com.raldator.period_major;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.launcher.LauncherActivity;
import com.raldator.launcher.LauncherRun;
import com.raldator.period_major.bean.RecordInfo;
import com.raldator.period_major.ui.CycleLengthActivity;
import com.raldator.period_major.ui.LastPeriodActivity;
import com.raldator.period_major.ui.PeriodLengthActivity;
import com.raldator.period_major.ui.PeriodMajorActivity;
import com.raldator.period_major.ui.ThemeGuideSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static com.raldator.period_major.PeriodFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A fixed screen size keeps picker and list layouts the same on each run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PeriodOnboardingTest {

    /** First run with chosen lengths, a last period 40 days ago and theme 3; the next run opens the home. */
    @Test
    public void firstRunSavesTheChoicesAndLaterRunsOpenTheHome() {
        LauncherActivity launcher = LauncherRun.start();
        Activity cycle = tap(launcher, "Period tracker");
        assertTrue(cycle instanceof CycleLengthActivity);
        assertEquals(View.VISIBLE, cycle.findViewById(R.id.tvSecurity).getVisibility());
        // Two steps along the horizontal picker land on 30.
        pick(cycle.findViewById(R.id.mPickerHorizontal), 2, true);
        assertEquals("30", ((TextView) cycle.findViewById(R.id.tv_cycle_length_day)).getText().toString());

        Activity period = tap(cycle, "继续");
        assertTrue(period instanceof PeriodLengthActivity);
        pick(period.findViewById(R.id.mPickerHorizontal), 1, true);
        assertEquals("6", ((TextView) period.findViewById(R.id.tv_cycle_length_day)).getText().toString());

        Activity last = tap(period, "继续");
        assertTrue(last instanceof LastPeriodActivity);
        // Puts the last period 40 days before today.
        pick(last.findViewById(R.id.wheelpicker), -40, false);

        ThemeGuideSelectActivity guide = (ThemeGuideSelectActivity) tap(last, "继续");
        RecyclerView themes = guide.findViewById(R.id.rvContent);
        // The theme scrolled to here is stored as 3.
        themes.scrollToPosition(3);
        ShadowLooper.idleMainLooper();
        Activity home = tap(guide, "继续");
        assertTrue(home instanceof PeriodMajorActivity);

        SharedPreferences prefs = prefs(home);
        int[] start = day(-40);
        assertEquals(30, prefs.getInt("cycleLength", 0));
        assertEquals(6, prefs.getInt("periodLength", 0));
        // lastDate is kept as dash-joined year, month and day, unlike the padded dates in the
        // records.
        assertEquals(start[0] + "-" + start[1] + "-" + start[2], prefs.getString("lastDate", ""));
        assertEquals(3, prefs.getInt("nowTheme", 0));
        // 40 days ago lies in the cycle before this one: two rows, the next start 20 days ahead.
        List<RecordInfo> records = LitePal.findAll(RecordInfo.class);
        // A 30-day cycle from day -40 gives a second start at -40 + 30 = -10, and the next one at
        // -10 + 30 = 20.
        assertEquals(2, records.size());
        assertEquals(padded(start), records.get(0).getDate());
        assertEquals(padded(day(-10)), records.get(1).getDate());
        assertEquals(6, records.get(1).getPeriodLength());
        assertEquals(padded(day(20)), prefs.getString("lastDayForever", ""));
        // Clearing this flag is what sends later runs straight to the home.
        assertFalse(prefs.getBoolean("periodFirstInto", true));
        // The first home skips the notice; the next run opens the home directly and shows it.
        assertEquals(View.GONE, home.findViewById(R.id.tvSecurity).getVisibility());

        Activity again = tap(LauncherRun.start(), "Period tracker");
        assertTrue(again instanceof PeriodMajorActivity);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tvSecurity).getVisibility());
    }

    /** "Use default" puts back 28 and 5 days whatever was picked; the first theme is stored as 9. */
    @Test
    public void defaultButtonsAndTheFirstTheme() {
        Activity cycle = tap(LauncherRun.start(), "Period tracker");
        pick(cycle.findViewById(R.id.mPickerHorizontal), 5, true);
        // This second button on each length screen drops the steps picked before it, 5 and then 3.
        Activity period = tap(cycle, "我不确定");
        assertTrue(period instanceof PeriodLengthActivity);
        pick(period.findViewById(R.id.mPickerHorizontal), 3, true);
        Activity last = tap(period, "我不确定");
        assertTrue(last instanceof LastPeriodActivity);
        // The wheel and the theme list are left untouched, so the defaults are used.
        Activity home = tap(tap(last, "继续"), "继续");
        assertTrue(home instanceof PeriodMajorActivity);

        SharedPreferences prefs = prefs(home);
        assertEquals(28, prefs.getInt("cycleLength", 0));
        assertEquals(5, prefs.getInt("periodLength", 0));
        assertEquals(9, prefs.getInt("nowTheme", 0));
        List<RecordInfo> records = LitePal.findAll(RecordInfo.class);
        assertEquals(1, records.size());
        // The untouched wheel gives today as the last period start: one row, and the next start 28
        // days later.
        assertEquals(padded(day(0)), records.get(0).getDate());
        assertEquals(padded(day(28)), prefs.getString("lastDayForever", ""));
    }
}
