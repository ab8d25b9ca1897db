/*
 * Drives the notes feature from the launcher under Robolectric, with notes stored through LitePal.
 * The tests cover seeding notes and reloading the list, adding notes, picking a date on a wheel
 * and a time in a dialog, and choosing a background in a carousel. They also cover opening a
 * note's detail, deleting it, and leaving the EventBus on exit. Helpers reset static tap guards,
 * store notes directly, post the reload event and synthesise taps on wheels. The last two tests
 * build the time dialog and the lunar date wheels directly.
 */
package com.raldator.memo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.launcher.LauncherActivity;
import com.raldator.launcher.LauncherRun;
import com.raldator.memo.base.MemoBaseConstraintLayout;
import com.raldator.memo.bean.Noterecordinfo;
import com.raldator.memo.pickdatetime.DateTimePickerView;
import com.raldator.memo.ui.MemoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.datepicker.dialog.ArrayWheelAdapter;
import app.datepicker.dialog.DateTimeDialog;
import app.datepicker.dialog.DateWheelPicker;
import app.datepicker.dialog.MonthChangeListener;
import app.datepicker.dialog.LunarUtils;
import app.datepicker.dialog.MemoAdapter;
import app.datepicker.dialog.MemoUtils;
import app.datepicker.dialog.YearChangeListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemoJobsTest {
    /**
     * Minute precision, so values parsed back from this format have no seconds or milliseconds.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.US);

    /** The 500 ms tap guards read the wall clock, which one test to the next outpaces. */
    private static MemoActivity openNotes() {
        // Each guard ignores a tap within 500 ms of its stored time; zeroing them keeps a test's
        // first tap from being dropped.
        MemoUtils.lastClickTime = 0;
        MemoBaseConstraintLayout.lastClickTime = 0;
        MemoAdapter.lastClickTime = 0;
        return (MemoActivity) LauncherRun.tap(LauncherRun.start(), "Notes");
    }

    /** Stores a note dayShift days from now, as the add screen would, and reloads the list. */
    private static Noterecordinfo seed(String remake, int dayShift, boolean done) throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayShift);
        Noterecordinfo note = new Noterecordinfo();
        note.setRemake(remake);
        note.setTime(FORMAT.format(c.getTime()));
        // selectTime is parsed back from the formatted string, so it matches time to the minute
        // and carries no seconds.
        note.setSelectTime(FORMAT.parse(note.getTime()).getTime());
        note.setClick(done);
        note.setBackgroundPosition(2);
        note.save();
        return note;
    }

    private static void reload() {
        // Posts event 4 with no payload, which makes the notes screen requery; idling lets the
        // handler and the adapter update run before any assertion.
        MemoUtils.postEvent(4, null);
        ShadowLooper.idleMainLooper();
    }

    private static View row(MemoActivity memo, int position) {
        RecyclerView list = memo.findViewById(R.id.rc_remake_event);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // position must be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a wheel rows below (positive) or above its centre. */
    private static void tapWheel(View wheel, int rows, float itemHeight) {
        // For example, a height of 300 and an itemHeight of 50 put rows 2 at y 250 and rows -1 at
        // y 100.
        float y = wheel.getHeight() / 2f + rows * itemHeight;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart and with no move, so the wheel sees a tap
        // rather than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listShowsNotesNewestFirstWithTheirState() throws Exception {
        MemoActivity memo = openNotes();
        // With an empty database the guide is shown.
        assertEquals(View.VISIBLE, memo.findViewById(R.id.ll_guide).getVisibility());
        seed("dentist", 2, false);
        seed("passport", -3, false);
        seed("tax return", -5, true);
        reload();
        // Once notes exist, the guide is hidden and the list is shown.
        assertEquals(View.GONE, memo.findViewById(R.id.ll_guide).getVisibility());
        assertEquals(View.VISIBLE, memo.findViewById(R.id.cl_memo).getVisibility());
        // Rows follow selectTime descending: +2 days, then -3, then -5.
        assertEquals("dentist", text(row(memo, 0), R.id.tv_title));
        assertEquals("1天后  开始", text(row(memo, 0), R.id.tv_get_time));
        assertEquals("passport", text(row(memo, 1), R.id.tv_title));
        assertEquals("3天前  未完成", text(row(memo, 1), R.id.tv_get_time));
        assertEquals("tax return", text(row(memo, 2), R.id.tv_title));
        assertEquals("5天前  完成", text(row(memo, 2), R.id.tv_get_time));
    }

    @Test
    public void securityNoticeShowsWhenTheCheckRefuses() {
        assertEquals(View.VISIBLE, openNotes().findViewById(R.id.tvSecurity).getVisibility());
    }

    @Test
    public void addedNotesAreStoredAndTheListReloads() {
        MemoActivity memo = openNotes();
        for (String remake : new String[]{"buy milk", "call mum"}) {
            memo.findViewById(R.id.iv_add).performClick();
            // Each tap on add starts a fresh add screen from the notes screen.
            AddNoteActivity add = (AddNoteActivity) LauncherRun.next(memo);
            ((EditText) add.findViewById(R.id.et_remake)).setText(remake);
            add.findViewById(R.id.tv_save).performClick();
            ShadowLooper.idleMainLooper();
            // Saving finishes the add screen.
            assertTrue(add.isFinishing());
        }
        List<Noterecordinfo> notes = LitePal.order("selectTime desc").find(Noterecordinfo.class);
        assertEquals(2, notes.size());
        Noterecordinfo note = notes.get(0);
        assertEquals(FORMAT.format(new java.util.Date(note.getSelectTime())), note.getTime());
        // A note saved without choosing a background has position 0.
        assertEquals(0, note.getBackgroundPosition());
        assertFalse(note.isClick());
        RecyclerView list = memo.findViewById(R.id.rc_remake_event);
        // The list holds both notes without calling reload, so saving itself causes the notes
        // screen to reload.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void pickedDateAndTimeReachTheSavedNote() throws Exception {
        MemoActivity memo = openNotes();
        memo.findViewById(R.id.iv_add).performClick();
        AddNoteActivity add = (AddNoteActivity) LauncherRun.next(memo);
        Calendar now = Calendar.getInstance();
        // now starts from the add screen's initial eventDate, which the expected values below are
        // built from.
        now.setTime(add.eventDate);

        add.findViewById(R.id.cslSetDate).performClick();
        ShadowLooper.idleMainLooper();
        com.raldator.memo.wheelview.view.WheelView day = add.pickerView.picker.dayWheel;
        // Tapping two rows below the centre moves the day wheel forward by two.
        tapWheel(day, 2, day.getItemHeight());
        add.pickerView.contentView.findViewById(R.id.tvSure).performClick();
        ShadowLooper.idleMainLooper();
        Calendar expected = (Calendar) now.clone();
        // The expected day is clamped to the month's last day: on the 30th of a 31-day month, 30 +
        // 2 = 32 becomes 31.
        expected.set(Calendar.DAY_OF_MONTH, Math.min(now.get(Calendar.DAY_OF_MONTH) + 2, now.getActualMaximum(Calendar.DAY_OF_MONTH)));
        assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(expected.getTime()), text(add.getWindow().getDecorView(), R.id.tvEventDate));
        // Confirming the date also closes the picker.
        assertFalse(add.pickerView.isShowing());

        // Reread eventDate, because the date pick has just changed it.
        now.setTime(add.eventDate);
        add.findViewById(R.id.cslSetTime).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        DateTimePickerView picker = dialog.findViewById(R.id.wheelLayout);
        com.raldator.memo.pickdatetime.view.WheelView hour = (com.raldator.memo.pickdatetime.view.WheelView) picker.getChildAt(0);
        // The hour wheel opens on eventDate's hour; values maps a wheel position to its hour.
        assertEquals(now.get(Calendar.HOUR_OF_DAY), hour.wheelAdapter.values.get(hour.getCurrentItem()).intValue());
        tapWheel(hour, 1, hour.getItemHeight());
        dialog.findViewById(R.id.sure).performClick();
        ShadowLooper.idleMainLooper();
        // The hour wraps modulo 24, so 23 becomes 00; the minute stays unchanged.
        String time = String.format(Locale.US, "%02d:%02d", (now.get(Calendar.HOUR_OF_DAY) + 1) % 24, now.get(Calendar.MINUTE));
        assertEquals(time, text(add.getWindow().getDecorView(), R.id.tvEventTime));

        ((EditText) add.findViewById(R.id.et_remake)).setText("party");
        add.findViewById(R.id.tv_save).performClick();
        // The note is read right after the click, with no looper idle, so the save must already
        // have been written.
        Noterecordinfo note = LitePal.order("selectTime desc").find(Noterecordinfo.class).get(0);
        String when = new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(expected.getTime()) + " " + time;
        assertEquals("party", note.getRemake());
        assertEquals(when, note.getTime());
        // selectTime equals the stored time string parsed back to milliseconds.
        assertEquals(FORMAT.parse(when).getTime(), note.getSelectTime());
    }

    /** Opens the carousel with the given view, lets choose run there and hands its answer back. */
    private static void chooseBackground(AddNoteActivity add, int opener, java.util.function.Consumer<NoteBackgroundActivity> choose) {
        add.findViewById(opener).performClick();
        // peek leaves the request queued, so LauncherRun.next can still take it afterwards.
        Intent request = shadowOf(add).peekNextStartedActivityForResult().intent;
        // The carousel receives the current selection as currentPosition; -1 here means the extra
        // is missing.
        assertEquals(add.selectedPosition, request.getIntExtra("currentPosition", -1));
        NoteBackgroundActivity carousel = (NoteBackgroundActivity) LauncherRun.next(add);
        choose.accept(carousel);
        ShadowLooper.idleMainLooper();
        assertTrue(carousel.isFinishing());
        // Robolectric does not deliver results by itself; receiveResult passes the carousel's
        // result code and intent to the add screen.
        shadowOf(add).receiveResult(request, shadowOf(carousel).getResultCode(), shadowOf(carousel).getResultIntent());
    }

    @Test
    public void chosenBackgroundIsSavedWithTheNote() {
        MemoActivity memo = openNotes();
        memo.findViewById(R.id.iv_add).performClick();
        AddNoteActivity add = (AddNoteActivity) LauncherRun.next(memo);
        chooseBackground(add, R.id.ivBackground, carousel -> {
            RecyclerView list = carousel.findViewById(R.id.rvContent);
            // With the list scrolled to position 3, confirming returns 3 as the chosen background.
            list.scrollToPosition(3);
            ShadowLooper.idleMainLooper();
            carousel.findViewById(R.id.ivSure).performClick();
        });
        assertEquals(3, add.selectedPosition);
        ImageView small = add.findViewById(R.id.ivBackground);
        // The small preview switches to the icon for the chosen position.
        assertEquals(MemoUtils.iconSmallRes[3], shadowOf(small.getDrawable()).getCreatedFromResId());
        chooseBackground(add, R.id.tvSelect, carousel -> {
            RecyclerView list = carousel.findViewById(R.id.rvContent);
            // The second opening starts centred on the previous choice, which was passed in as
            // currentPosition.
            assertEquals(3, carousel.layoutManager.getCenterPosition());
            // Tapping item 4 chooses it directly and closes the carousel.
            list.findViewHolderForAdapterPosition(4).itemView.performClick();
        });
        assertEquals(4, add.selectedPosition);
        add.findViewById(R.id.tv_save).performClick();
        // This is the only saved note, so findAll returns it first.
        assertEquals(4, LitePal.findAll(Noterecordinfo.class).get(0).getBackgroundPosition());
    }

    @Test
    public void tappingAnOverdueNoteMarksItDoneAndOpensIt() throws Exception {
        MemoActivity memo = openNotes();
        seed("dentist", 2, false);
        seed("passport", -3, false);
        reload();
        // Row 1 is the overdue passport note, seeded 3 days in the past.
        row(memo, 1).performClick();
        NoteDetailActivity detail = (NoteDetailActivity) LauncherRun.next(memo);
        assertEquals("passport", text(detail.getWindow().getDecorView(), R.id.tvEvent));
        List<Noterecordinfo> notes = LitePal.order("selectTime desc").find(Noterecordinfo.class);
        // Ordered by selectTime descending, index 0 is the future dentist note, which stays
        // unmarked; only the tapped overdue note is marked done.
        assertFalse(notes.get(0).isClick());
        assertTrue(notes.get(1).isClick());
    }

    @Test
    public void detailShowsTheNoteAndDeleteRemovesIt() throws Exception {
        MemoActivity memo = openNotes();
        Noterecordinfo dentist = seed("dentist", 2, false);
        seed("passport", 3, false);
        reload();
        // Both notes are in the future, and passport (+3 days) sorts first, so row 1 is dentist.
        row(memo, 1).performClick();
        NoteDetailActivity detail = (NoteDetailActivity) LauncherRun.next(memo);
        View screen = detail.getWindow().getDecorView();
        assertEquals("dentist", text(screen, R.id.tvEvent));
        assertTrue(text(screen, R.id.tvEventDate).startsWith(dentist.getTime() + " 星期"));
        assertEquals("1", text(screen, R.id.tvTimeExpend));
        detail.findViewById(R.id.tv_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(detail.isFinishing());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        List<Noterecordinfo> notes = LitePal.order("selectTime desc").find(Noterecordinfo.class);
        assertEquals(1, notes.size());
        assertEquals("passport", notes.get(0).getRemake());
        // The notes list drops the deleted note without an explicit reload.
        assertEquals(1, ((RecyclerView) memo.findViewById(R.id.rc_remake_event)).getAdapter().getItemCount());
    }

    @Test
    public void detailOpenedWithoutANoteCloses() {
        // Built without a note in its intent, the detail screen finishes itself during setup.
        Activity detail = Robolectric.buildActivity(NoteDetailActivity.class).setup().get();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void leavingTheNotesScreenTakesItOffTheEventBus() {
        // Only this guard is reset, because here the Notes screen is built by hand from the
        // launcher's started intent rather than through LauncherRun.tap.
        MemoUtils.lastClickTime = 0;
        LauncherActivity launcher = LauncherRun.start();
        LauncherRun.findText(launcher.getWindow().getDecorView(), "Notes").performClick();
        // A controller is kept so the test can drive the screen's lifecycle all the way to
        // destroy.
        ActivityController<MemoActivity> controller = Robolectric.buildActivity(MemoActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        MemoActivity memo = controller.get();
        assertTrue(EventBus.getDefault().isRegistered(memo));
        memo.findViewById(R.id.iv_back).performClick();
        assertTrue(memo.isFinishing());
        // Finishing alone is checked before unregistering; the registration is gone only after
        // pause, stop and destroy have run.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(memo));
    }

    @Test
    public void yearWheelOfTheTimeDialogEndsOnTheRangeEndYear() {
        MemoActivity memo = openNotes();
        Calendar from = Calendar.getInstance();
        int year = from.get(Calendar.YEAR);
        from.set(year - 1, 0, 1);
        // The dialog opens on startDate; endDate..selectedDate is the range.
        DateTimeDialog.Params params = new DateTimeDialog.Params();
        params.types = new int[]{1, 2, 4};
        params.startDate = new Date();
        // endDate is 1 January of last year, so the range covers last year and this year.
        params.endDate = from.getTime();
        params.selectedDate = new Date();
        new DateTimeDialog(memo, params, null).show();
        ShadowLooper.idleMainLooper();
        DateTimePickerView picker = ShadowDialog.getLatestDialog().findViewById(R.id.wheelLayout);
        com.raldator.memo.pickdatetime.view.WheelView years = (com.raldator.memo.pickdatetime.view.WheelView) picker.getChildAt(0);
        assertEquals(java.util.Arrays.asList(year - 1, year), years.wheelAdapter.values);
        // The current item is this year, taken from startDate.
        assertEquals(1, years.getCurrentItem());
    }

    /** Lunar 2020 has a leap 4th month of 29 days, right after month 4 and before month 5 (30 days each). */
    @Test
    public void lunarDayWheelFollowsTheLeapMonthEntry() {
        assertEquals(4, LunarUtils.getLeapMonth(2020));
        DateWheelPicker picker = new DateWheelPicker(null, new boolean[]{true, true, true, false, false, false}, 0, 18);
        picker.yearWheel = new com.raldator.memo.wheelview.view.WheelView(RuntimeEnvironment.getApplication());
        picker.monthWheel = new com.raldator.memo.wheelview.view.WheelView(RuntimeEnvironment.getApplication());
        picker.dayWheel = new com.raldator.memo.wheelview.view.WheelView(RuntimeEnvironment.getApplication());
        // With minYear 2019, year position 1 stands for 2020.
        picker.minYear = 2019;
        picker.yearWheel.setCurrentItem(1);
        // The 2020 labels include the leap entry, so position 4 is the leap 4th month and position
        // 5 is month 5.
        picker.monthWheel.setAdapter(new ArrayWheelAdapter<>(LunarUtils.getMonthLabels(2020)));
        MonthChangeListener months = new MonthChangeListener(picker);
        picker.monthWheel.setCurrentItem(4);
        // The listener is invoked by hand with the same position that was just set on the wheel.
        months.onItemSelected(4);
        assertEquals(29, picker.dayWheel.getItemCount());
        picker.monthWheel.setCurrentItem(5);
        months.onItemSelected(5);
        assertEquals(30, picker.dayWheel.getItemCount());

        // Month 5 of 2019 (position 4) lands past the leap entry of 2020, on month 5.
        picker.yearWheel.setCurrentItem(0);
        picker.monthWheel.setAdapter(new ArrayWheelAdapter<>(LunarUtils.getMonthLabels(2019)));
        picker.monthWheel.setCurrentItem(4);
        // Selecting year position 1 rebuilds the months for 2020 and moves the current month past
        // the leap entry, so the day wheel is recomputed for month 5.
        new YearChangeListener(picker).onItemSelected(1);
        assertEquals(5, picker.monthWheel.getCurrentItem());
        assertEquals(30, picker.dayWheel.getItemCount());
    }
}
