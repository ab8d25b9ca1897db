/*
 * Robolectric tests of the statistics screens reached from home's cycle-length hub: period
 * history, fertile windows, and chest and symptom option counts, plus one date-arithmetic check of
 * PeriodUtils. Each test opens the hub from the home() fixture, clicks through to a screen taken
 * with LauncherRun.next, lets delayed work run by advancing the main looper's clock, and compares
 * view texts with values built from day offsets by monthDay. The helpers here read a view's text,
 * a list's size and the count shown beside an option's label; drawings are made by
 * LauncherRun.draw under native graphics.
 */
package com.raldator.period_major;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.launcher.LauncherRun;
import com.raldator.period_major.ui.ChestDataActivity;
import com.raldator.period_major.ui.Data2Fragment;
import com.raldator.period_major.ui.OvulationDataActivity;
import com.raldator.period_major.ui.PeriodMajorActivity;
import com.raldator.period_major.ui.RecordPeriodActivity;
import com.raldator.period_major.ui.SymptomsDataActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import app.period.handlers.PeriodUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static com.raldator.period_major.PeriodFlow.*;
import static com.raldator.period_major.PeriodRecordTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeriodStatisticsTest {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Drops the first five characters and turns dashes into dots, so a date string such as
     * 2019-04-01 becomes 04.01, the form the screens show.
     */
    static String monthDay(int days) {
        return padded(day(days)).substring(5).replace('-', '.');
    }

    /**
     * The size comes from the adapter, so rows that are not laid out or are off screen still
     * count.
     */
    static int items(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rl_more_past_records)).getAdapter().getItemCount();
    }

    /** The "count/days" shown beside the option's name on a statistics page. */
    static String count(View page, String name) {
        View view = LauncherRun.findText(page, name);
        // Climbs from the label until its parent holds a tv_chest_data view; that parent is the
        // option's own row, so the count read is the one beside this label and not the first count
        // on the page.
        while (((View) view.getParent()).findViewById(R.id.tv_chest_data) == null) {
            view = (View) view.getParent();
        }
        return ((TextView) ((ViewGroup) view.getParent()).findViewById(R.id.tv_chest_data)).getText().toString();
    }

    /** The hub shows the averages; the period history shows six cycles, the full list all seven. */
    @Test
    public void periodHistoryShowsTheCycles() throws Exception {
        PeriodMajorActivity home = home();
        // Worked numbers for the averages asserted next: cycles total 4×30 + 42 + 30 + 30 = 222,
        // and 222 / 7 ≈ 31.7 shows as 32; periods total 6×5 + 15 = 45, and 45 / 7 ≈ 6.4 shows as
        // 6, so both are rounded to the nearest whole day.
        Activity hub = open(home, R.id.tv_cycle_length);
        // Cycles 4 x 30, 42, 30, 30 and periods 6 x 5 and 15, averaged.
        assertEquals("32", text(hub, R.id.tv_period_average_cycle));
        assertEquals("6", text(hub, R.id.tv_period_average_period));
        LauncherRun.draw(hub, "period-statistics");

        click(hub, R.id.cl_data_period_1);
        Activity history = LauncherRun.next(hub);
        // Advancing the looper clock by a second lets the history screen's delayed work run before
        // its rows are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("32", text(history, R.id.tv_period_average_cycle));
        // The newest row spans days -28 to -24, five days counted inclusively, which agrees with
        // the 5 in its 5/30.
        assertEquals(monthDay(-28) + "-" + monthDay(-24), text(history, R.id.tv_data_1));
        assertEquals("5/30", text(history, R.id.tv_chest_data_1));
        assertEquals("15/42", text(history, R.id.tv_chest_data_3));
        // The arrow to the full list is expected because the seven cycles outnumber the six rows
        // shown here.
        assertEquals(View.VISIBLE, history.findViewById(R.id.iv_go_more_period).getVisibility());
        LauncherRun.draw(history, "period-history");
        click(history, R.id.iv_go_more_period);
        Activity all = LauncherRun.next(history);
        assertEquals(7, items(all));
        LauncherRun.draw(all, "period-history-all");
    }

    /**
     * The fertile windows (10 days ending 9 days before the next period) and the dial; after a
     * recording from the screen, the rows follow the new period.
     */
    @Test
    public void ovulationShowsTheWindowsAndFollowsARecording() throws Exception {
        PeriodMajorActivity home = home();
        Activity hub = open(home, R.id.tv_cycle_length);
        click(hub, R.id.cl_data_ovulation);
        OvulationDataActivity ovulation = (OvulationDataActivity) LauncherRun.next(hub);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The newest window runs from day -17 to day -8, ten days counted inclusively, and the
        // expected ovulation day, -12, lies inside it.
        assertEquals(monthDay(-17), text(ovulation, R.id.tv_start_1));
        assertEquals(monthDay(-8), text(ovulation, R.id.tv_over_1));
        assertEquals(monthDay(-12), text(ovulation, R.id.tv_ovulation_1));
        assertEquals(monthDay(-77), text(ovulation, R.id.tv_start_3));
        // The dial points at today, the eighth safe day since the window closed.
        assertEquals(padded(day(0)).replace('-', '.'), text(ovulation, R.id.tv_period_select_date));
        assertEquals("安全期", text(ovulation, R.id.tv_text_period));
        // The window closed on day -8, and days -7 through 0 make eight, so the dial reads 8.
        assertEquals("8", text(ovulation, R.id.tv_date_period));
        LauncherRun.draw(ovulation, "period-ovulation");
        click(ovulation, R.id.iv_go_more_period);
        Activity all = LauncherRun.next(ovulation);
        // The full list holds seven rows, as many as the full period list.
        assertEquals(7, items(all));

        click(ovulation, R.id.bt_record);
        // The recording screen was started for a result, so it is built from the very intent
        // ovulation sent, and its result code is handed back by hand with receiveResult.
        Intent asked = shadowOf(ovulation).getNextStartedActivity();
        RecordPeriodActivity record = (RecordPeriodActivity) org.robolectric.Robolectric.buildActivity(RecordPeriodActivity.class, asked).setup().get();
        // Days -3 through 0 are tapped, marking a four-day period that ends today.
        for (int days : new int[]{-3, -2, -1, 0}) {
            tapDay(record.calendarView, days);
        }
        click(record, R.id.bt_record_save);
        shadowOf(ovulation).receiveResult(asked, shadowOf(record).getResultCode(), null);
        // Lets the ovulation screen's refresh after the result run before its rows are read.
        ShadowLooper.idleMainLooper();
        // The newest window now runs from day 8 to day 17, again ten days inclusive, after the
        // period logged from day -3.
        assertEquals(monthDay(8), text(ovulation, R.id.tv_start_1));
        assertEquals(monthDay(17), text(ovulation, R.id.tv_over_1));
    }

    /** Chest and symptom options logged today and yesterday, counted per week and per year. */
    @Test
    public void chestAndSymptomStatisticsCountTheMarkedDays() throws Exception {
        PeriodMajorActivity home = home();
        // Today's and yesterday's strings differ only at one place in the third and one place in
        // the fourth, so an option set on both days counts 2 in a week, while one set only today
        // counts 1/7 on any weekday.
        log(0, "aaaa", "aaaaaaaaaaaaaa", "aaabbaaaaaaaaaa", "abbaaaaa", "");
        log(-1, "aaaa", "aaaaaaaaaaaaaa", "aaabaaaaaaaaaaa", "abaaaaaa", "");
        Calendar today = Calendar.getInstance();
        // The expected count assumes weeks start on Monday: on a Monday, yesterday falls in the
        // week before, so a mark made on both days counts 1, otherwise 2.
        int week = today.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? 1 : 2;
        // On the first day of the year, yesterday lies in the year before, so only today's mark
        // counts.
        int year = today.get(Calendar.DAY_OF_YEAR) == 1 ? 1 : 2;
        // 365 or 366, the denominator on the year page.
        int days = today.getActualMaximum(Calendar.DAY_OF_YEAR);
        Activity hub = open(home, R.id.tv_cycle_length);

        click(hub, R.id.cl_data_chest);
        ChestDataActivity chest = (ChestDataActivity) LauncherRun.next(hub);
        assertEquals(week + "/7", count(chest.firstFragment.requireView(), "胸部肿胀"));
        assertEquals("1/7", count(chest.firstFragment.requireView(), "胸部硬块"));
        assertEquals("0/7", count(chest.firstFragment.requireView(), "疼痛"));
        LauncherRun.draw(chest, "period-chest");
        click(chest, R.id.cl_home_year);
        // The year page is filled after a delay; two seconds of looper time let that run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(year + "/" + days, count(chest.thirdFragment.requireView(), "胸部肿胀"));

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(hub);
        click(hub, R.id.cl_data_symptoms);
        SymptomsDataActivity symptoms = (SymptomsDataActivity) LauncherRun.next(hub);
        assertEquals(week + "/7", count(symptoms.weekFragment.requireView(), "失眠"));
        assertEquals("1/7", count(symptoms.weekFragment.requireView(), "胸痛"));
        // the last of the 14 rows scrolls onto the screen
        View last = LauncherRun.findText(symptoms.weekFragment.requireView(), "痛经");
        // requestRectangleOnScreen with immediate set to true asks the scrolling parents to bring
        // the whole row into view at once; the check then needs the row's bottom edge, its top
        // plus its height, to be within the window's height.
        last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
        int[] at = new int[2];
        last.getLocationOnScreen(at);
        assertTrue(at[1] + last.getHeight() <= symptoms.getWindow().getDecorView().getHeight());
        LauncherRun.draw(symptoms, "period-symptoms");
        click(symptoms, R.id.cl_home_year);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(year + "/" + days, count(symptoms.yearFragment.requireView(), "失眠"));
    }

    /**
     * Symptom pages: a week page whose view is built again lists each symptom once, and a month
     * page shown twice within its two-second delay is filled once, two seconds after the second.
     */
    @Test
    public void symptomPagesListEachSymptomOnce() {
        PeriodMajorActivity home = home();
        Activity hub = open(home, R.id.tv_cycle_length);
        click(hub, R.id.cl_data_symptoms);
        SymptomsDataActivity symptoms = (SymptomsDataActivity) LauncherRun.next(hub);
        Data2Fragment week = symptoms.weekFragment;
        // Detaching and then attaching destroys and rebuilds the week fragment's view while the
        // fragment object stays, so its view setup runs a second time on the same instance.
        symptoms.getSupportFragmentManager().beginTransaction().detach(week).commitNow();
        symptoms.getSupportFragmentManager().beginTransaction().attach(week).commitNow();
        // Had the rebuild added its rows a second time, these would read 8 and 10 instead of 4 and
        // 5.
        assertEquals(4, week.recyclerView1.getAdapter().getItemCount());
        assertEquals(5, week.recyclerView3.getAdapter().getItemCount());

        // Timeline: the first showing at 0 s sets a fill for 2 s; showing the other page and then
        // this one again at 1 s sets one for 3 s. At 2 s the adapter is still null, so the first
        // fill never ran; at 3 s the lists appear, each holding its rows once.
        symptoms.findViewById(R.id.cl_home_dec).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        symptoms.findViewById(R.id.cl_home_period).performClick();
        symptoms.findViewById(R.id.cl_home_dec).performClick();
        // The first showing's refill gives way to the second's, due a second later.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(symptoms.monthFragment.recyclerView1.getAdapter());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(4, symptoms.monthFragment.recyclerView1.getAdapter().getItemCount());
        assertEquals(5, symptoms.monthFragment.recyclerView3.getAdapter().getItemCount());
    }

    /** In a daylight-saving zone a summer day still counts whole days from 2019-01-31. */
    @Test
    public void summerDaysCountWholeDays() {
        TimeZone zone = TimeZone.getDefault();
        // TimeZone.setDefault changes the zone for the whole JVM, so it is put back in finally,
        // which keeps later tests on the original zone even if an assert fails.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // From the base date, one day to the end of January, then February's 28 days and
            // March's 31, make 60. This span crosses a spring clock change in this zone, so it is
            // one hour short of 60 whole 24-hour days; plain division of milliseconds would
            // truncate it to 59.
            assertEquals(60, PeriodUtils.daysFromBaseDate("2019-04-01"));
            // A non-leap year's 365 days plus 60 more (one day of January, a 29-day February and
            // March's 31) give 425; the clock changes along the way leave the span one hour short,
            // so truncated division would give 424.
            assertEquals(365 + 60, PeriodUtils.daysFromBaseDate("2020-03-31"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
