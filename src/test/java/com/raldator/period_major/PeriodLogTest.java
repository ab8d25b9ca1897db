/*
 * Robolectric tests drive the day log screen for a date a given number of days from today. Each
 * test taps the flow, option grids, sex-count dialog, test results and note, saves, then reads
 * back the one MoodInfo row kept for that date. `open` builds the launch intent the way the
 * calendar does, and `option` climbs from a matched label to its item row before clicking. Seeding
 * and lookup come from the statically imported helpers of the record tests. The main looper is
 * idled after each step so posted work has settled before the assertions run.
 */
package com.raldator.period_major;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.launcher.LauncherRun;
import com.raldator.period_major.bean.MoodInfo;
import com.raldator.period_major.ui.MoodActivity;
import com.raldator.period_major.ui.PeriodMajorActivity;

import app.period.handlers.PeriodUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.raldator.period_major.PeriodFlow.*;
import static com.raldator.period_major.PeriodRecordTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed screen size and density keep view bounds the same on each run, so the touch points
 * computed from them and the drawn snapshot stay repeatable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeriodLogTest {

    /** Opens the day log the way the calendar panel does. */
    static MoodActivity open(PeriodMajorActivity home, int days, boolean period) {
        // `logged` looks rows up by this same padded form, so the date sent here is the key the
        // saved row is found under.
        String date = padded(day(days));
        Intent intent = new Intent(home, MoodActivity.class);
        intent.putExtra("englishDate", PeriodUtils.formatDotDate(date));
        intent.putExtra("selectDate", date);
        // Only the period label shows the flow section: a period day sees it VISIBLE and an
        // off-period day sees it GONE.
        intent.putExtra("period", period ? "经期" : "aasf");
        MoodActivity mood = Robolectric.buildActivity(MoodActivity.class, intent).setup().get();
        // `setup` runs create, start and resume; idling then runs posted work so the grids are
        // bound before callers search them.
        ShadowLooper.idleMainLooper();
        return mood;
    }

    /** Taps the option showing the text inside the given list. */
    static void option(MoodActivity mood, int list, String text) {
        pause();
        View view = LauncherRun.findText(mood.findViewById(list), text);
        // The matched text may sit deep inside an item, so parents are climbed until the item
        // root; the text must lie inside such an item.
        while (view.getId() != R.id.ll_item_record) {
            ViewParent parent = view.getParent();
            view = (View) parent;
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A period day gets a flow, three moods (a fourth is refused), three symptoms, sex twice, two
     * chest options, a leucorrhea, the three tests and a note: one row; reopened, it shows them.
     */
    @Test
    public void loggingADaySavesOneRow() throws Exception {
        PeriodMajorActivity home = home();
        // Day -26 falls in the newest seeded period, which starts at -28 and lasts 5 days (-28 to
        // -24), so the flow section shows.
        MoodActivity mood = open(home, -26, true);
        assertEquals(View.VISIBLE, mood.findViewById(R.id.cl_mood_menstruation_flow).getVisibility());
        click(mood, R.id.cl_menstruation_light);
        // Light then heavy: on reopening, the heavy mark shows, so the second tap replaces the
        // first.
        click(mood, R.id.cl_menstruation_heavy);
        for (String text : new String[]{"开心", "生气", "伤心", "焦虑"}) {
            // The fourth mood is refused, and a toast with the shown text is the only sign of it.
            option(mood, R.id.mood_recyclerview, text);
        }
        assertEquals("最多选择3种", ShadowToast.getTextOfLatestToast());
        for (String text : new String[]{"消化不良", "头痛", "背痛"}) {
            option(mood, R.id.symptoms_recyclerview, text);
        }
        option(mood, R.id.had_sex_recyclerview, "有防护");
        // Choosing this option opens a count dialog; one press of add then save stores a count of
        // 2.
        mood.hadSexAdapter.numberDialog.findViewById(R.id.iv_select_add).performClick();
        mood.hadSexAdapter.numberDialog.findViewById(R.id.cl_save).performClick();
        option(mood, R.id.chest_recyclerview, "胸部肿胀");
        option(mood, R.id.chest_recyclerview, "疼痛");
        option(mood, R.id.leucorrhea_recyclerview, "粘性");
        click(mood, R.id.cl_mood_negative);
        click(mood, R.id.cl_mood_pregnancy_faint_line);
        click(mood, R.id.cl_mood_peak);
        ((EditText) mood.findViewById(R.id.et_mood_notes)).setText("tired");
        // Renders the filled-in log to a named image before saving.
        LauncherRun.draw(mood, "period-log");
        click(mood, R.id.tv_mood_save);

        assertTrue(mood.isFinishing());
        // Saving finishes the screen and passes result code 157 back to the caller.
        assertEquals(157, shadowOf(mood).getResultCode());
        MoodInfo row = logged(-26);
        assertEquals("aaba", row.getMenstruation());
        assertEquals("aababaaabaaaaa", row.getMoods());
        assertEquals("aabaaaaabaaabaa", row.getSymptoms());
        assertEquals("abaa", row.getHadSex());
        assertEquals(2, row.getHadSexNumber());
        assertEquals("abaaaaba", row.getChest());
        assertEquals("abaaaaa", row.getLeucorrhea());
        assertEquals("ab", row.getOvulation());
        assertEquals("aba", row.getPregnancy());
        assertEquals("aab", row.getFertility());
        assertEquals("tired", row.getNotes());

        // Reopening the same day must read the saved row back into the flow marks and the note
        // field.
        MoodActivity again = open(home, -26, true);
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_mood_select_heavy).getVisibility());
        assertEquals("tired", ((EditText) again.findViewById(R.id.et_mood_notes)).getText().toString());
    }

    /**
     * Off the period the flow is hidden, and the last rows of the grids can still be logged; a day
     * whose options are all taken off loses its row.
     */
    @Test
    public void anEmptiedDayIsDeleted() {
        PeriodMajorActivity home = home();
        // Day -10 lies outside every seeded period, so the flow is hidden; the seeded row has one
        // mood marked and nothing else.
        log(-10, "aaaa", "aaaaaaaaaaaaba", "aaaaaaaaaaaaaaa", "aaaaaaaa", "");
        MoodActivity mood = open(home, -10, false);
        assertEquals(View.GONE, mood.findViewById(R.id.cl_mood_menstruation_flow).getVisibility());
        // The last symptom in the grid can still be chosen; the saved symptoms gain a mark at
        // their end.
        option(mood, R.id.symptoms_recyclerview, "经前期综合症");
        click(mood, R.id.cl_mood_done);
        assertEquals("aaaaaaaaaaaaaba", logged(-10).getSymptoms());

        mood = open(home, -10, false);
        // Clearing the one seeded mood and the symptom added above leaves every option unmarked,
        // so saving deletes the row instead of storing an empty one.
        option(mood, R.id.mood_recyclerview, "焦虑");
        option(mood, R.id.symptoms_recyclerview, "经前期综合症");
        click(mood, R.id.cl_mood_done);
        assertEquals(157, shadowOf(mood).getResultCode());
        assertNull(logged(-10));
    }

    /**
     * When a grid hands the holder that showed row 1 to another row, as recycling may, a tap on
     * that row's icon marks that row and not the last flag behind row 1.
     */
    @Test
    public void aRecycledRowIconMarksItsOwnRow() {
        PeriodMajorActivity home = home();
        MoodActivity mood = open(home, -10, false);
        for (int list : new int[]{R.id.mood_recyclerview, R.id.symptoms_recyclerview}) {
            RecyclerView grid = mood.findViewById(list);
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(1);
            // Rebinding the holder shown at position 1 to position 2 does what recycling would do.
            grid.getAdapter().bindViewHolder(holder, 2);
            View icon = holder.itemView.findViewById(R.id.iv_item_record);
            // The tap goes to the centre of the icon, as a down and then an up 50 ms later.
            float x = icon.getLeft() + icon.getWidth() / 2f, y = icon.getTop() + icon.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            holder.itemView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            holder.itemView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            ShadowLooper.idleMainLooper();
        }
        click(mood, R.id.cl_mood_done);
        // Only position 2 is marked in each grid, and nothing at position 1, so each tap reached
        // the rebound row.
        assertEquals("aabaaaaaaaaaaa", logged(-10).getMoods());
        assertEquals("aabaaaaaaaaaaaa", logged(-10).getSymptoms());
    }

    /** A pull at the day log's top, after a drag mid-list, moves the log from its first move on. */
    @Test
    public void theDayLogBouncesAtItsTopAfterADragMidList() {
        MoodActivity mood = open(home(), -10, false);
        // Reuses the home tests' gesture helper on the day log's own scroll view and content view.
        assertEquals(15, PeriodHomeTest.pullAfterMidDrag(mood.moodScrollView, mood.moodScrollView.contentView));
    }
}
