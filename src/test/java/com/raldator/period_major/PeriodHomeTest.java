package com.raldator.period_major;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldator.launcher.LauncherActivity;
import com.raldator.launcher.LauncherRun;
import com.raldator.period_major.bean.DECBackground;
import com.raldator.period_major.bean.MoodInfo;
import com.raldator.period_major.bean.RecordInfo;
import com.raldator.period_major.dragView.MoveLayout;
import com.raldator.period_major.ui.MonthCalendarView;
import com.raldator.period_major.ui.MoodActivity;
import com.raldator.period_major.ui.PeriodMajorActivity;
import com.raldator.period_major.ui.RecordPeriodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.period.handlers.PeriodCalendarFragment;
import app.period.handlers.PeriodRecordFragment;
import app.period.handlers.PeriodUtils;

import static com.raldator.period_major.PeriodFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeriodHomeTest {
    ActivityController<PeriodMajorActivity> controller;

    /** Past onboarding with 28/5-day cycles started on the given days; the next start is lastDayForever. */
    PeriodMajorActivity home(int lastDayForever, int... starts) {
        return homeWithCycle(28, lastDayForever, starts);
    }

    /** The same with cycles of the given length. */
    PeriodMajorActivity homeWithCycle(int cycle, int lastDayForever, int... starts) {
        LauncherActivity launcher = LauncherRun.start();
        PeriodMajorActivity.initDatabase();
        for (int start : starts) {
            RecordInfo record = new RecordInfo();
            record.setDate(padded(day(start)));
            record.setCycleLength(cycle);
            record.setPeriodLength(5);
            record.save();
        }
        prefs(launcher).edit().putBoolean("periodFirstInto", false).putInt("cycleLength", cycle).putInt("periodLength", 5)
                .putInt("nowTheme", 3).putString("lastDayForever", padded(day(lastDayForever))).commit();
        pause();
        LauncherRun.findText(launcher.getWindow().getDecorView(), "Period tracker").performClick();
        controller = Robolectric.buildActivity(PeriodMajorActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return controller.get();
    }

    /** Cycles started 40 and 12 days ago: today is ring day 12, in the fertile days 9..18 (14 the ovulation day). */
    PeriodMajorActivity home() {
        return home(16, -40, -12);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Drags a finger along the dial's ring between clock angles (0 = 12 o'clock, clockwise); equal angles tap. */
    static void turnRing(PeriodRecordFragment page, double from, double to) throws InterruptedException {
        turnRing(page, from, to, 260);
    }

    /** The same at the given distance from the dial's centre; the ring's dots lie at 260 px. */
    static void turnRing(PeriodRecordFragment page, double from, double to, float radius) throws InterruptedException {
        // The ring lays out its days when drawn, as on a screen before any touch.
        page.dialView.draw(new Canvas(Bitmap.createBitmap(page.dialView.getWidth(), page.dialView.getHeight(), Bitmap.Config.ARGB_8888)));
        // The 300 ms guard on a release reads the wall clock, which a test outpaces.
        page.dialView.lastTapTime = 0;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            double degrees = Math.toRadians(from + (to - from) * i / 10);
            float x = (float) (page.dialView.getWidth() / 2 + radius * Math.sin(degrees));
            float y = (float) (page.dialView.getHeight() / 2 - radius * Math.cos(degrees));
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            page.dialView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y, 0));
        }
        Thread.sleep(100);
        pause();
        // The ring eases back on a timer thread of its own and takes no touch until it ends.
        while (page.dialView.animating) {
            Thread.sleep(20);
            pause();
        }
    }

    static void tapRing(PeriodRecordFragment page, double degrees) throws InterruptedException {
        turnRing(page, degrees, degrees);
    }

    /** Drags the calendar's day panel by its top edge by dy and lets go; runs its settling steps. */
    static void dragPanel(MoveLayout panel, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = panel.getWidth() / 2f;
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 10 + dy, 0));
        ShadowLooper.idleMainLooper();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 10 + dy, 0));
        // One task at a time, at most 200: a settle that never ends must not hold the test up.
        ShadowLooper looper = ShadowLooper.shadowMainLooper();
        for (int i = 0; i < 200 && !looper.getNextScheduledTaskTime().isZero(); i++) {
            looper.runOneTask();
        }
    }

    /**
     * Drags a bounce list up in the middle of its content, then pulls it down from its top by two
     * 30 px moves; returns how far its content has moved, with the finger still down.
     */
    static int pullAfterMidDrag(ScrollView list, View content) {
        list.scrollTo(0, 50);
        drag(list, 0, -130);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        list.scrollTo(0, 0);
        int top = content.getTop();
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        for (int i = 0; i <= 2; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, 100 + 30 * i, 0));
        }
        int moved = content.getTop() - top;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, 160, 0));
        ShadowLooper.idleMainLooper();
        return moved;
    }

    static String dial(PeriodRecordFragment page) {
        return page.selectedDateText.getText() + " " + page.statusText.getText() + " " + page.dayCountText.getText();
    }

    static String dot(int days) {
        return PeriodUtils.formatDotDate(padded(day(days)));
    }

    /** Taps a day of this month (days from today) on the year calendar; returns its month view. */
    static MonthCalendarView tapDay(PeriodCalendarFragment page, int days) {
        int[] ymd = day(days);
        MonthCalendarView month = null;
        for (int i = 0; i < page.calendarView.getChildCount(); i++) {
            MonthCalendarView view = (MonthCalendarView) page.calendarView.getChildAt(i);
            if (view.year == ymd[0] && view.month == ymd[1] - 1) {
                month = view;
            }
        }
        if (month == null) {
            // Near a month's end the day lies in a month off the screen: scroll to it first.
            page.calendarView.scrollToPosition(ymd[0] * 12 + ymd[1] - 1 - (2017 * 12 + 6));
            ShadowLooper.idleMainLooper();
            return tapDay(page, days);
        }
        int p = ymd[2] - 1 + month.getFirstDayPosition();
        float x = month.horizontalPadding + (p % 7 + 0.5f) * (month.getWidth() - 2 * month.horizontalPadding) / 7;
        float y = MonthCalendarView.headerMonthHeight + (p / 7 + 0.5f) * month.rowHeight;
        // The 1000 ms guard on a repeated date reads the wall clock, which a test outpaces.
        page.lastClickTime = 0;
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return month;
    }

    PeriodCalendarFragment calendar(PeriodMajorActivity home) {
        click(home, R.id.tv_home_dec);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return home.decFragment;
    }

    static List<Integer> types(PeriodCalendarFragment page, int days) {
        List<Integer> types = new ArrayList<>();
        for (DECBackground background : page.backgroundList) {
            if (background.getTime().equals(padded(day(days)))) {
                types.add(background.getType());
            }
        }
        return types;
    }

    static MoodInfo log(int days, String notes) {
        MoodInfo mood = new MoodInfo();
        mood.setDate(padded(day(days)));
        mood.setNotes(notes);
        mood.setMenstruation("abaa");
        mood.setMoods("baaaaaaaaaaaaa");
        mood.setSymptoms("aaaaaaaaaaaaaaa");
        mood.setHadSex("aaaa");
        mood.setChest("aaaaaaaa");
        mood.setLeucorrhea("aaaaaaa");
        mood.setOvulation("ba");
        mood.setPregnancy("aab");
        mood.setFertility("aaa");
        mood.save();
        return mood;
    }

    void resume() {
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void dialShowsTheDayItIsTurnedTo() throws Exception {
        PeriodMajorActivity home = home();
        PeriodRecordFragment page = home.periodFragment;
        LauncherRun.draw(home, "period_home_dial");
        assertEquals(padded(day(16)), prefs(home).getString("lastDayForever222", ""));
        assertEquals(28, (int) page.dialView.dayCount);
        assertEquals(12, (int) page.dialView.todayIndex);
        assertEquals(List.of(0, 1, 2, 3, 4), page.dialView.periodDays);
        assertEquals(List.of(14), page.dialView.highlightDays);
        assertEquals(dot(0) + " 排卵期 4", dial(page));
        assertEquals("28", page.cycleText.getText().toString());

        tapRing(page, 0);
        assertEquals(dot(-12) + " 经期 1", dial(page));
        tapRing(page, 90);
        assertEquals(dot(-5) + " 安全期 3", dial(page));
        double disc = page.rotateDial.currentAngle;
        turnRing(page, 90, 180);
        assertEquals(dot(2) + " 排卵期 6", dial(page));
        assertTrue(disc != page.rotateDial.currentAngle);
        LauncherRun.draw(home, "period_home_dial_turned");

        // A future day is refused; a past one opens its day log.
        click(home, R.id.bt_record_day);
        assertEquals("无法记录未来状态", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        tapRing(page, 360 * 2 / 28.0);
        click(home, R.id.bt_record_day);
        Intent log = shadowOf(home).getNextStartedActivity();
        assertEquals(MoodActivity.class.getName(), log.getComponent().getClassName());
        assertEquals(padded(day(-10)), log.getStringExtra("selectDate"));
        assertEquals("经期", log.getStringExtra("period"));
    }

    @Test
    public void dialPageSnapsToTheNearestDayAndForgetsEarlierGestures() throws Exception {
        PeriodMajorActivity home = home();
        PeriodRecordFragment page = home.periodFragment;
        // Day 7 of 28 sits at 3 o'clock: a tap just above it is nearer to it than to day 6.
        tapRing(page, 89.5);
        assertEquals(dot(-5) + " 安全期 3", dial(page));
        // A drag that starts and stays inside the disc, off the ring, leaves the day as it was.
        turnRing(page, 180, 190, 100);
        assertEquals(dot(-5) + " 安全期 3", dial(page));
        // The list under the dial: a drag mid-list, then a pull at its top moves from its first move on.
        assertEquals(15, pullAfterMidDrag(page.scrollView, page.scrollView.contentView));
    }

    @Test
    public void dialMeasuresTheNearestDayRoundTheCircle() throws Exception {
        PeriodRecordFragment page = homeWithCycle(31, 19, -12).periodFragment;
        // Of 31 days, day 8 sits 2.9° past 3 o'clock and day 7 8.7° above it: a tap 1° above
        // 3 o'clock is nearer to day 8 across the line.
        tapRing(page, 89);
        assertEquals(dot(-4), page.selectedDateText.getText().toString());
    }

    @Test
    public void calendarDrawsCyclesAndOpensThePanelForPastDays() throws Exception {
        PeriodMajorActivity home = home();
        log(-1, "头疼");
        resume();
        PeriodCalendarFragment page = calendar(home);
        Calendar now = Calendar.getInstance();
        // July 2017 up to 24 months after this one.
        assertEquals(now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - (2017 * 12 + 6) + 1 + 24, page.calendarView.getAdapter().getItemCount());
        assertEquals(List.of(0), types(page, -40));
        assertEquals(List.of(0), types(page, -8));
        assertEquals(List.of(1), types(page, -3));
        assertEquals(List.of(4, 2), types(page, 2));
        assertEquals(List.of(4), types(page, 5));
        assertEquals(List.of(3), types(page, 16));
        assertTrue(page.calendarView.dates.contains(padded(day(-1))));

        tapDay(page, -1);
        View panel = page.bottomView;
        assertEquals(View.VISIBLE, page.dragView.getVisibility());
        assertEquals(View.INVISIBLE, page.periodRecordButton.getVisibility());
        assertEquals(dot(-1), text(panel, R.id.tv_bottom_date));
        assertEquals("头疼", text(panel, R.id.tv_mood_notes_1));
        assertEquals("中等", text(panel, R.id.tv_bottom_menstruation_flow_1));
        assertEquals("排卵", text(panel, R.id.tv_bottom_ovulation_positive));
        assertEquals("阴性", text(panel, R.id.tv_bottom_pregnancy_test));
        LauncherRun.draw(home, "period_home_panel");

        tapDay(page, 0);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.cl_no_record).getVisibility());
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.cl_bottom_record).getVisibility());

        // A future day folds the panel away and the record button comes back.
        MonthCalendarView month = tapDay(page, 3);
        assertEquals(View.VISIBLE, page.periodRecordButton.getVisibility());
        LauncherRun.draw(home, "period_home_future");

        // A mark of a type with no colour of its own leaves the month as it was.
        Bitmap before = Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888);
        month.draw(new Canvas(before));
        DECBackground odd = new DECBackground();
        odd.setTime(padded(day(3)));
        odd.setType(6);
        month.dayEvents.add(odd);
        Bitmap after = Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888);
        month.draw(new Canvas(after));
        assertTrue(before.sameAs(after));
    }

    @Test
    public void panelLetGoNearAStopSettlesOnIt() throws Exception {
        PeriodMajorActivity home = home();
        log(-1, "头疼");
        resume();
        PeriodCalendarFragment page = calendar(home);
        tapDay(page, -1);
        MoveLayout panel = page.dragView.moveLayout;
        int stop = panel.getBottom() - panel.minHeight;
        // A logged day's panel goes up to the top when let go 3 px below it...
        dragPanel(panel, 3 - panel.getTop());
        assertEquals(0, panel.getTop());
        // ...and back to its lowest stop when let go 5 px above that.
        dragPanel(panel, stop - 5 - panel.getTop());
        assertEquals(stop, panel.getTop());
    }

    @Test
    public void panelButtonsOpenTheDayLogAndTheRecordScreen() throws Exception {
        PeriodMajorActivity home = home();
        tapRing(home.periodFragment, 360 * 10 / 28.0);
        PeriodCalendarFragment page = calendar(home);
        MonthCalendarView month = tapDay(page, -2);
        click(home, R.id.cl_no_record);
        Intent log = shadowOf(home).getNextStartedActivity();
        assertEquals(MoodActivity.class.getName(), log.getComponent().getClassName());
        assertEquals(padded(day(-2)), log.getStringExtra("selectDate"));
        assertEquals(dot(-2), log.getStringExtra("englishDate"));
        // Logged from the panel (request 188): the panel shows the day, page 0 its icons once selected,
        // and the month redraws with the day's log mark.
        log(-2, "散步");
        shadowOf(month).clearWasInvalidated();
        shadowOf(home).receiveResult(log, 157, null);
        ShadowLooper.idleMainLooper();
        assertEquals("散步", text(page.bottomView, R.id.tv_mood_notes_1));
        assertEquals(View.VISIBLE, page.bottomView.findViewById(R.id.cl_bottom_record).getVisibility());
        assertEquals(List.of(PeriodUtils.getMoodIcon(0)), home.periodFragment.logIcons);
        resume();
        assertTrue(month.signDates.contains(padded(day(-2))));
        assertTrue(shadowOf(month).wasInvalidated());

        // The small + (request 187) on a day whose log is then emptied folds the panel away.
        click(home, R.id.iv_period_add_mood_small);
        log = shadowOf(home).getNextStartedActivity();
        assertEquals(padded(day(-2)), log.getStringExtra("selectDate"));
        LitePal.deleteAll(MoodInfo.class);
        shadowOf(home).receiveResult(log, 157, null);
        resume();
        assertEquals(View.VISIBLE, page.periodRecordButton.getVisibility());

        tapDay(page, -2);
        click(home, R.id.bt_bottom_record);
        assertEquals(RecordPeriodActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollToTodayReturnsToThisMonth() {
        PeriodMajorActivity home = home();
        PeriodCalendarFragment page = calendar(home);
        page.calendarView.scrollToPosition(3);
        ShadowLooper.idleMainLooper();
        page.calendarView.smoothScrollBy(0, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_scroll_today).getVisibility());
        click(home, R.id.iv_scroll_today);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Calendar now = Calendar.getInstance();
        MonthCalendarView last = (MonthCalendarView) page.calendarView.getChildAt(page.calendarView.getChildCount() - 1);
        assertEquals(now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH), last.year * 12 + last.month);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_scroll_today).getVisibility());
    }

    @Test
    public void tabsSwitchPagesAndTheRecordScreenReturnsToTheCalendar() {
        PeriodMajorActivity home = home();
        calendar(home);
        assertEquals(1, home.viewPager.getCurrentItem());
        assertEquals(0xFFFF8182, ((TextView) home.findViewById(R.id.tv_home_dec)).getCurrentTextColor());
        click(home, R.id.tv_home_period);
        assertEquals(0, home.viewPager.getCurrentItem());
        assertEquals(0xFFFF8182, ((TextView) home.findViewById(R.id.tv_home_period)).getCurrentTextColor());

        // The record screen's calendar icon comes back to page 1.
        click(home, R.id.bt_record_period);
        click(LauncherRun.next(home), R.id.iv_scroll_dec);
        resume();
        assertEquals(1, home.viewPager.getCurrentItem());
    }

    @Test
    public void startCatchesUpMissedCyclesAndRecordingRefreshesBothPages() {
        // The last stored cycle began 70 days ago: two more are caught up, the next start is in 14 days.
        PeriodMajorActivity home = home(-42, -70);
        List<RecordInfo> records = LitePal.findAll(RecordInfo.class);
        assertEquals(3, records.size());
        assertEquals(padded(day(-14)), records.get(2).getDate());
        assertEquals(padded(day(14)), prefs(home).getString("lastDayForever", ""));
        assertEquals(dot(0) + " 排卵期 6", dial(home.periodFragment));
        PeriodCalendarFragment page = calendar(home);
        assertEquals(List.of(0), types(page, -10));

        // The record screen saves and sets the refresh flag: the dial goes to the cycle's first day.
        click(home, R.id.bt_record_period);
        RecordPeriodActivity record = (RecordPeriodActivity) LauncherRun.next(home);
        click(record, R.id.bt_record_save);
        assertTrue(record.isFinishing());
        resume();
        assertEquals(dot(-14) + " 经期 1", dial(home.periodFragment));
        assertFalse(PeriodMajorActivity.refresh);
    }
}
