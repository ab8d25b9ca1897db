package com.raldator.period_major;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raldator.launcher.LauncherActivity;
import com.raldator.launcher.LauncherRun;
import com.raldator.period_major.bean.MoodInfo;
import com.raldator.period_major.bean.RecordInfo;
import com.raldator.period_major.decutils.DayPickerView;
import com.raldator.period_major.ui.LastPeriodActivity;
import com.raldator.period_major.ui.MonthCalendarView;
import com.raldator.period_major.ui.PeriodMajorActivity;
import com.raldator.period_major.ui.RecordPeriodActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import app.period.handlers.MonthListAdapter;
import app.period.handlers.PeriodUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import static com.raldator.period_major.PeriodFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeriodRecordTest {

    /**
     * A set-up tracker (cycle 30, period 5) with seven records, the newest period 28 days ago and a
     * 15-day one 100 days ago; opened from the launcher.
     */
    static PeriodMajorActivity home() {
        LauncherActivity launcher = LauncherRun.start();
        PeriodMajorActivity.initDatabase();
        prefs(launcher).edit().putInt("cycleLength", 30).putInt("periodLength", 5).putInt("nowTheme", 3)
                .putBoolean("periodFirstInto", false).putString("lastDayForever", padded(day(2))).commit();
        int[][] rows = {{-220, 5, 30}, {-190, 5, 30}, {-160, 5, 30}, {-130, 5, 30}, {-100, 15, 42}, {-58, 5, 30}, {-28, 5, 30}};
        for (int[] row : rows) {
            RecordInfo record = new RecordInfo();
            record.setDate(padded(day(row[0])));
            record.setPeriodLength(row[1]);
            record.setCycleLength(row[2]);
            record.save();
        }
        return (PeriodMajorActivity) tap(launcher, "Period tracker");
    }

    /** Taps a view on the home's cycle page and starts what it asked for. */
    static Activity open(PeriodMajorActivity home, int id) {
        pause();
        home.periodFragment.requireView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return LauncherRun.next(home);
    }

    /** Logs a day: flow, moods and symptoms as given, the rest unmarked. */
    static void log(int days, String flow, String moods, String symptoms, String chest, String notes) {
        MoodInfo info = new MoodInfo();
        info.setDate(padded(day(days)));
        info.setMenstruation(flow);
        info.setMoods(moods);
        info.setSymptoms(symptoms);
        info.setHadSex("aaaa");
        info.setChest(chest);
        info.setLeucorrhea("aaaaaaa");
        info.setOvulation("aa");
        info.setPregnancy("aaa");
        info.setFertility("aaa");
        info.setNotes(notes);
        info.save();
    }

    static MoodInfo logged(int days) {
        List<MoodInfo> found = LitePal.where("date = ?", padded(day(days))).find(MoodInfo.class);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps the day (today plus days) on the month calendar, scrolled to its month. */
    static void tapDay(DayPickerView calendar, int days) {
        int[] ymd = day(days);
        calendar.scrollToPosition((ymd[0] - 2019) * 12 + ymd[1] - 2);
        ShadowLooper.idleMainLooper();
        MonthCalendarView month = null;
        for (int i = 0; i < calendar.getChildCount(); i++) {
            HashMap<?, ?> tag = (HashMap<?, ?>) calendar.getChildAt(i).getTag();
            if (tag.get("year").equals(ymd[0]) && tag.get("month").equals(ymd[1] - 1)) {
                month = (MonthCalendarView) calendar.getChildAt(i);
            }
        }
        int cell = ymd[2] - 1 + month.getFirstDayPosition();
        float x = month.horizontalPadding + (cell % 7 + 0.5f) * (month.getWidth() - 2 * month.horizontalPadding) / 7;
        float y = MonthCalendarView.headerMonthHeight + (cell / 7 + 0.5f) * month.rowHeight;
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    static void assertRecord(RecordInfo record, int days, int period, int cycle) {
        assertEquals(padded(day(days)), record.getDate());
        assertEquals(period, record.getPeriodLength());
        assertEquals(cycle, record.getCycleLength());
    }

    /**
     * Unmarks two days of the last period and marks the last four days; a 16th day on the 15-day
     * period is refused. Saving rebuilds the records, moves lastDayForever, clears the flow of the
     * unmarked days' logs and has the home refresh.
     */
    @Test
    public void recordingPeriodDaysRebuildsTheRecords() throws Exception {
        PeriodMajorActivity home = home();
        log(-25, "baaa", "aaaaaaaaaaaaaa", "aaaaaaaaaaaaaaa", "aaaaaaaa", "");
        log(-24, "abaa", "aabaaaaaaaaaaa", "aaaaaaaaaaaaaaa", "aaaaaaaa", "");
        log(-27, "abaa", "aaaaaaaaaaaaaa", "aaaaaaaaaaaaaaa", "aaaaaaaa", "");
        RecordPeriodActivity record = (RecordPeriodActivity) open(home, R.id.bt_record_period);
        DayPickerView calendar = record.calendarView;

        String before = record.recordString;
        tapDay(calendar, -85);
        assertEquals("经期最长为15天", ShadowToast.getTextOfLatestToast());
        assertEquals(before, record.recordString);
        for (int days : new int[]{-25, -24, -3, -2, -1, 0}) {
            tapDay(calendar, days);
        }
        // Four periods of 5 days, one of 15, one of 5, then 3 and the 4 new days.
        assertEquals(47, record.backgroundList.size());
        LauncherRun.draw(record, "period-record");

        // Away from today's month the "back to today" button shows; it brings the calendar back.
        calendar.scrollToPosition(0);
        record.selectedPos = 0;
        record.updateScrollButtons();
        assertEquals(View.VISIBLE, record.todayScrollButton.getVisibility());
        click(record, R.id.iv_scroll_today);
        assertEquals(View.INVISIBLE, record.todayScrollButton.getVisibility());
        assertEquals(View.VISIBLE, record.decScrollButton.getVisibility());

        click(record, R.id.bt_record_save);
        assertTrue(record.isFinishing());
        assertEquals(897, shadowOf(record).getResultCode());
        List<RecordInfo> records = LitePal.findAll(RecordInfo.class);
        assertEquals(8, records.size());
        assertRecord(records.get(4), -100, 15, 42);
        assertRecord(records.get(6), -28, 3, 25);
        assertRecord(records.get(7), -3, 5, 30);
        assertEquals(padded(day(27)), prefs(home).getString("lastDayForever", ""));
        assertEquals(null, logged(-25));
        assertEquals("aaaa", logged(-24).getMenstruation());
        assertEquals("aabaaaaaaaaaaa", logged(-24).getMoods());
        assertEquals("abaa", logged(-27).getMenstruation());
        assertEquals("32", home.periodFragment.cycleText.getText().toString());
        assertTrue(PeriodMajorActivity.refresh);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        ShadowLooper.idleMainLooper();
        assertEquals("31", home.periodFragment.cycleText.getText().toString());
    }

    /**
     * With no period day up to today, saving asks for the last period instead; the one picked there
     * rebuilds the records, which the home then shows.
     */
    @Test
    public void withoutPeriodDaysSavingAsksForTheLastPeriod() {
        PeriodMajorActivity home = home();
        LitePal.deleteAll(RecordInfo.class);
        RecordPeriodActivity record = (RecordPeriodActivity) open(home, R.id.bt_record_period);
        // A day marked on the empty calendar shows, and unmarked again leaves nothing to save.
        tapDay(record.calendarView, -1);
        assertEquals(1, ((MonthListAdapter) record.calendarView.getAdapter()).backgrounds.size());
        tapDay(record.calendarView, -1);
        click(record, R.id.bt_record_save);
        Intent asked = shadowOf(record).getNextStartedActivity();
        assertEquals(LastPeriodActivity.class.getName(), asked.getComponent().getClassName());
        // A year after the first run, the wheel still offers the last 50 days and today.
        prefs(home).edit().putString("earlistPeriod", padded(day(-400))).commit();
        LastPeriodActivity last = Robolectric.buildActivity(LastPeriodActivity.class, asked).setup().get();
        assertEquals(51, last.dayValues.size());
        pick(last.findViewById(R.id.wheelpicker), -20, false);
        press(last, "完成");
        shadowOf(record).receiveResult(asked, shadowOf(last).getResultCode(), null);
        assertTrue(record.isFinishing());
        assertTrue(PeriodMajorActivity.refresh);
        List<RecordInfo> records = LitePal.findAll(RecordInfo.class);
        assertEquals(1, records.size());
        assertRecord(records.get(0), -20, 5, 30);
        assertEquals(padded(day(10)), prefs(home).getString("lastDayForever", ""));
        PeriodMajorActivity again = (PeriodMajorActivity) tap(LauncherRun.start(), "Period tracker");
        pause();
        assertEquals(PeriodUtils.formatDotDate(padded(day(0))), again.periodFragment.selectedDateText.getText().toString());
        assertEquals("30", again.periodFragment.cycleText.getText().toString());
    }
}
