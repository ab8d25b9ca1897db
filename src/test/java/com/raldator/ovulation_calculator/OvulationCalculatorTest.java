/*
 * Opens the ovulation calculator from the launcher's poster button, sets its last-period date and
 * cycle and period pickers, and reads the three result lines after pressing calculate. The tests
 * check that a double press starts the calculator only once, and they trace the computed next
 * period, fertile window and ovulation day for several cycles, including one with no window.
 * Opening first zeroes the static lastClickTime so that earlier presses do not hold back this one.
 */
package com.raldator.ovulation_calculator;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.raldator.launcher.LauncherActivity;
import com.raldator.launcher.LauncherRun;
import com.raldator.ovulation_calculator.base.BaseOvulationCalculatorConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed screen size and density keep the layout the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OvulationCalculatorTest {

    /** Presses and releases the launcher's poster button as a finger would. */
    private static void press(View button) {
        // A real down and up pair, 50 ms apart at (5, 5) inside the button, sends the press
        // through the button's touch handling rather than performClick.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    private static OvulationCalculatorMainActivity open() {
        // Zeroing the static click time lets the first press count even after an earlier test.
        BaseOvulationCalculatorConstraintLayout.lastClickTime = 0;
        LauncherActivity launcher = LauncherRun.start();
        press(launcher.findViewById(R.id.tv_ovulation_calculator_poster_btn));
        return (OvulationCalculatorMainActivity) LauncherRun.next(launcher);
    }

    private static String[] calculate(OvulationCalculatorMainActivity calculator, int year, int month, int day, int cycle, int period) {
        ((DatePicker) calculator.findViewById(R.id.dp_last_period)).updateDate(year, month - 1, day);
        ((NumberPicker) calculator.findViewById(R.id.np_cycle_length)).setValue(cycle);
        ((NumberPicker) calculator.findViewById(R.id.np_period_length)).setValue(period);
        calculator.findViewById(R.id.bt_calculate).performClick();
        // Returned in the order next period, fertile window, ovulation day.
        return new String[]{text(calculator, R.id.tv_next_period), text(calculator, R.id.tv_fertile_window), text(calculator, R.id.tv_ovulation_day)};
    }

    private static String text(OvulationCalculatorMainActivity calculator, int id) {
        return ((TextView) calculator.findViewById(id)).getText().toString();
    }

    @Test
    public void thePosterOpensTheCalculatorOnceWithTheSecurityNotice() {
        BaseOvulationCalculatorConstraintLayout.lastClickTime = 0;
        LauncherActivity launcher = LauncherRun.start();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.tvSecurity).getVisibility());
        View button = launcher.findViewById(R.id.tv_ovulation_calculator_poster_btn);
        press(button);
        // The second press follows at once; the assertNull below shows only one start was made.
        press(button);
        OvulationCalculatorMainActivity calculator = (OvulationCalculatorMainActivity) LauncherRun.next(launcher);
        assertEquals(View.VISIBLE, calculator.tvSecurity.getVisibility());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    /** Ten-day windows end ten days before the next period, ovulation four days before their end; a window of five days or fewer has it on its first day. */
    @Test
    public void datesFollowThePeriodTrackersRule() {
        OvulationCalculatorMainActivity calculator = open();
        // The next period is 28 days after the 1st, the 29th; the window ends ten days before it
        // on the 19th and starts on the 10th; ovulation is four days before the end, on the 15th.
        String[] days28 = calculate(calculator, 2018, 3, 1, 28, 5);
        assertEquals("Next period: 2018.03.29", days28[0]);
        assertEquals("Fertile window: 2018.03.10 – 2018.03.19", days28[1]);
        assertEquals("Ovulation day: 2018.03.15", days28[2]);
        // Twenty days after the 20th crosses into January: the next period is on the 24th, the
        // window runs from the 5th to the 14th, and ovulation falls on the 10th.
        String[] days35 = calculate(calculator, 2024, 12, 20, 35, 5);
        assertEquals("Next period: 2025.01.24", days35[0]);
        assertEquals("Fertile window: 2025.01.05 – 2025.01.14", days35[1]);
        assertEquals("Ovulation day: 2025.01.10", days35[2]);
        // The next period is on the 20th and the window ends on the 10th; it is only five days
        // long, so ovulation falls on its first day, the 6th.
        String[] days19 = calculate(calculator, 2024, 3, 1, 19, 5);
        assertEquals("Fertile window: 2024.03.06 – 2024.03.10", days19[1]);
        assertEquals("Ovulation day: 2024.03.06", days19[2]);
    }

    @Test
    public void aCycleTooShortHasNoFertileWindow() {
        // A 21-day cycle with a 12-day period still has a next period, on the 22nd, but the test
        // expects no window and no ovulation day.
        String[] days = calculate(open(), 2024, 3, 1, 21, 12);
        assertEquals("Next period: 2024.03.22", days[0]);
        assertEquals("Fertile window: none, the cycle is too short", days[1]);
        assertEquals("Ovulation day: none", days[2]);
    }
}
