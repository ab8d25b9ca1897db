/*
 * Drives the mood calendar under Robolectric, opening it from the launcher. The tests check month
 * paging, day picking, the stored mood, the almanac screen, the holiday and solar-term screens,
 * and behaviour when the almanac server is down. Expected almanac values come from the lunar
 * library for the same day. Each test starts a local almanac server and publishes its address in
 * the almanac.base system property before any screen opens. The helpers click only after the
 * fast-click window, poll the main looper until the worker-thread fetch fills moodBean, page the
 * title to a target month, and find day cells by text prefix.
 */
package com.raldator.moodcalendar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nlf.calendar.Solar;
import com.raldator.launcher.LauncherRun;
import com.raldator.moodcalendar.ui.LunarCalendarActivity;
import com.raldator.moodcalendar.ui.MoodCalendarActivity;
import com.raldator.moodcalendar.ui.StatutoryHolidaysActivity;
import com.raldator.moodcalendar.ui.TwentyFourActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.zgjm.AlmanacServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MoodCalendarTest {
    /**
     * Created in startAlmanac and stopped in stopAlmanac for every test; one test also stops it
     * early to make fetches fail.
     */
    private AlmanacServer server;

    @Before
    public void startAlmanac() throws Exception {
        server = AlmanacServer.start();
        System.setProperty("almanac.base", server.base());
    }

    @After
    public void stopAlmanac() {
        server.stop();
        // Cleared so that no later test inherits this server's address.
        System.clearProperty("almanac.base");
    }

    @Test
    public void securityNoticeShowsWhenRefused() {
        assertEquals(View.VISIBLE, open().findViewById(R.id.tvSecurity).getVisibility());
    }

    @Test
    public void arrowsPageMonthsAndAPickedDayLoadsItsAlmanac() throws Exception {
        MoodCalendarActivity activity = open();
        // Month and day are unpadded, the same form as the choose_day value compared below.
        String today = new SimpleDateFormat("yyyy.M.d").format(new Date());
        String[] ymd = today.split("\\.");
        int year = Integer.parseInt(ymd[0]), month = Integer.parseInt(ymd[1]);
        assertEquals(year + "年" + month + "月", activity.tvTitle.getText().toString());
        click(activity, R.id.iv_next_month);
        // A December start wraps to January of the next year.
        assertEquals(month == 12 ? (year + 1) + "年1月" : year + "年" + (month + 1) + "月", activity.tvTitle.getText().toString());
        click(activity, R.id.iv_last_month);
        click(activity, R.id.iv_last_month);
        // Two back clicks from next month land one month before today's month, so January steps
        // back into the previous year's December.
        if (month == 1) {
            year--;
        }
        month = month == 1 ? 12 : month - 1;
        assertEquals(year + "年" + month + "月", activity.tvTitle.getText().toString());
        // Paging months does not change choose_day, which still holds today.
        assertEquals(today, PreferenceUtil.getString("choose_day", ""));

        // The 10th of the month now shown, which is the month before today's.
        tapDay(activity, 10);
        assertEquals(year + "." + month + ".10", PreferenceUtil.getString("choose_day", ""));
        assertTrue(waitFor(() -> activity.moodBean != null));
        // Yi and ji are joined with single spaces in moodBean, while the almanac screen later
        // joins them with " / ".
        assertEquals(String.join(" ", Solar.fromYmd(year, month, 10).getLunar().getDayYi()), activity.moodBean.suitable);
        assertEquals(String.join(" ", Solar.fromYmd(year, month, 10).getLunar().getDayJi()), activity.moodBean.avoid);
    }

    @Test
    public void chosenMoodComesBackTheSameDayOnly() {
        MoodCalendarActivity activity = open();
        activity.findViewById(R.id.iv_angry_mood).performClick();
        assertEquals(View.VISIBLE, activity.ivChooseAngry.getVisibility());
        assertEquals(View.INVISIBLE, activity.ivChooseVeryHappy.getVisibility());
        assertEquals("别让愤怒遮住了阳光", activity.tvChooseMoodSentence.getText().toString());
        // The test expects 3 as the stored value for the angry choice.
        assertEquals(3, PreferenceUtil.getInt("chooseMood", 0));

        // Reopening on the same day restores the angry mark and its sentence.
        activity = open();
        assertEquals(View.VISIBLE, activity.ivChooseAngry.getVisibility());
        assertEquals("别让愤怒遮住了阳光", activity.tvChooseMoodSentence.getText().toString());

        // A stored click day other than today makes the reopened screen fall back to the
        // very-happy mark and its sentence.
        PreferenceUtil.put("clickTime", "2022.4.27");
        activity = open();
        assertEquals(View.INVISIBLE, activity.ivChooseAngry.getVisibility());
        assertEquals(View.VISIBLE, activity.ivChooseVeryHappy.getVisibility());
        assertEquals("心情愉悦的一天", activity.tvChooseMoodSentence.getText().toString());
    }

    @Test
    public void almanacOfAFestivalDayShowsItsLunarDateFestivalAndYiJi() throws Exception {
        MoodCalendarActivity activity = open();
        pageTo(activity, 2026, 10);
        tapDay(activity, 1);
        assertTrue(waitFor(() -> activity.moodBean != null));
        click(activity, R.id.csl_yellow_calendar_the_day);
        LunarCalendarActivity almanac = (LunarCalendarActivity) LauncherRun.next(activity);

        assertEquals("国庆节", text(almanac, R.id.tv_festival));
        assertEquals("农历八月廿一", text(almanac, R.id.tv_lunar_day));
        // The year and month pillars are fixed strings for this day; only the day pillar is taken
        // from the library.
        assertEquals("丙午年 丁酉月 " + Solar.fromYmd(2026, 10, 1).getLunar().getDayInGanZhi() + "日 星期四", text(almanac, R.id.tv_lunar_time));
        assertEquals(String.join(" / ", Solar.fromYmd(2026, 10, 1).getLunar().getDayYi()), text(almanac, R.id.tv_yi));
        assertEquals(String.join(" / ", Solar.fromYmd(2026, 10, 1).getLunar().getDayJi()), text(almanac, R.id.tv_ji));
        click(almanac, R.id.iv_back);
        assertTrue(almanac.isFinishing());

        // after 立春 but before the lunar new year, the year turns with the month
        pageTo(activity, 2027, 2);
        tapDay(activity, 5);
        assertTrue(waitFor(() -> activity.moodBean != null));
        click(activity, R.id.csl_yellow_calendar_the_day);
        // Only the year and month pillars are checked, since the weekday and day pillar follow
        // from the date.
        assertTrue(text(LauncherRun.next(activity), R.id.tv_lunar_time).startsWith("丁未年 壬寅月 "));

        // a new launch is on today again, with today's festival, not the one picked before
        MoodCalendarActivity again = open();
        assertTrue(waitFor(() -> again.moodBean != null));
        click(again, R.id.csl_yellow_calendar_the_day);
        TextView festival = LauncherRun.next(again).findViewById(R.id.tv_festival);
        Solar today = Solar.fromDate(new Date());
        // A solar term takes precedence, then the first solar festival, then the first lunar
        // festival, otherwise nothing; a hidden festival view counts as empty text.
        String expected = !today.getLunar().getJieQi().isEmpty() ? today.getLunar().getJieQi()
                : !today.getFestivals().isEmpty() ? today.getFestivals().get(0)
                : !today.getLunar().getFestivals().isEmpty() ? today.getLunar().getFestivals().get(0) : "";
        assertEquals(expected, festival.isShown() ? festival.getText().toString() : "");
    }

    @Test
    public void holidaysAndSolarTermsScreensOpenAndClose() throws Exception {
        MoodCalendarActivity activity = open();
        click(activity, R.id.csl_statutory_holidays);
        // Each side screen is taken from the launch the click made and must close on its back
        // arrow.
        Activity holidays = LauncherRun.next(activity);
        assertTrue(holidays instanceof StatutoryHolidaysActivity);
        click(holidays, R.id.iv_back);
        assertTrue(holidays.isFinishing());

        click(activity, R.id.csl_twenty_four_solar_terms);
        Activity terms = LauncherRun.next(activity);
        assertTrue(terms instanceof TwentyFourActivity);
        click(terms, R.id.iv_back);
        assertTrue(terms.isFinishing());
    }

    @Test
    public void almanacServerDownToastsAndDropsTheOtherDaysAlmanac() throws Exception {
        MoodCalendarActivity activity = open();
        assertTrue(waitFor(() -> activity.moodBean != null));
        // Stopped after today's almanac has loaded, so only the next fetch fails.
        server.stop();

        // Any day but today forces a new fetch: 10, or 11 when today is the 10th.
        tapDay(activity, activity.day == 10 ? 11 : 10);
        // utilcodex shows its toast text in a view of its own
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null
                && findDay(ShadowToast.getLatestToast().getView(), "获取数据出错！") != null));
        // A failed fetch leaves moodBean null rather than keeping today's almanac.
        assertNull(activity.moodBean);

        activity.findViewById(R.id.iv_sad_mood).performClick();
        assertEquals("你很好，别难过", activity.tvChooseMoodSentence.getText().toString());
        click(activity, R.id.csl_yellow_calendar_the_day);
        LunarCalendarActivity almanac = (LunarCalendarActivity) LauncherRun.next(activity);
        // With no almanac loaded, the almanac screen shows an empty yi line.
        assertEquals("", text(almanac, R.id.tv_yi));
        click(almanac, R.id.iv_back);
        assertTrue(almanac.isFinishing());
    }

    private static MoodCalendarActivity open() {
        // Taps the launcher entry labelled "Mood calendar" and casts whatever activity it starts.
        return (MoodCalendarActivity) LauncherRun.tap(LauncherRun.start(), "Mood calendar");
    }

    /** Clicks after the 500 ms in which CommonUtils.isFastClick ignores a click. */
    private static void click(Activity activity, int id) throws InterruptedException {
        Thread.sleep(510);
        activity.findViewById(id).performClick();
        // Runs the work the click posted so that assertions see its result.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The almanac is fetched on a worker thread; waits for it a few seconds at most. */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 50 times at 100 ms, about five seconds, idling the main looper each time
        // so results posted back from the worker are delivered.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // One last check after the loop, so a condition that turned true on the final idle still
        // passes.
        return done.getAsBoolean();
    }

    private static void pageTo(MoodCalendarActivity activity, int year, int month) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Splitting the title on 年 and 月 leaves the year and month numbers first and second.
            String[] shown = activity.tvTitle.getText().toString().split("[年月]");
            // The signed distance in months; from 2025/11 to 2026/10 it is 24322 − 24311 = 11
            // forward clicks.
            int steps = year * 12 + month - Integer.parseInt(shown[0]) * 12 - Integer.parseInt(shown[1]);
            if (steps == 0) {
                return;
            }
            // Capped at 200 clicks; if the target is not reached, the loop ends silently.
            click(activity, steps > 0 ? R.id.iv_next_month : R.id.iv_last_month);
        }
    }

    private static void tapDay(MoodCalendarActivity activity, int day) {
        // Day cells begin with the number and a newline, so the prefix for 1 does not match a cell
        // for 10.
        View cell = findDay(activity.calendarView, day + "\n");
        // Fails the test when no cell carries the requested day.
        assertNotEquals(null, cell);
        cell.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View findDay(View view, String prefix) {
        // Depth-first, pre-order search that returns the first TextView whose text starts with the
        // prefix, or null when none does.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findDay(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
