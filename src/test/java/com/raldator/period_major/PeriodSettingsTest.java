/*
 * Robolectric tests that start from an onboarded home screen, walk the app's settings and theme
 * screens by clicks, and then check shared preferences, the newest LitePal record and the views.
 * Each screen is reached by clicking on the one before it and taking the activity that click
 * started with LauncherRun.next, so the steps in each test must run in the order written. Helpers
 * such as onboard, click, pick, press, prefs, padded and day come from the static import of
 * PeriodFlow.
 */
package com.raldator.period_major;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raldator.launcher.LauncherRun;
import com.raldator.period_major.bean.RecordInfo;
import com.raldator.period_major.ui.CycleLengthActivity;
import com.raldator.period_major.ui.PeriodLengthActivity;
import com.raldator.period_major.ui.PeriodMajorActivity;
import com.raldator.period_major.ui.ThemeSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.period.handlers.ThemeFragment;

import static com.raldator.period_major.PeriodFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PeriodSettingsTest {

    /** Period 7 and cycle 25 days go to the prefs and the newest record; the next start moves. */
    @Test
    public void lengthsChangeTheNewestRecord() {
        PeriodMajorActivity home = onboard().get();
        click(home, R.id.iv_home_go_setting);
        Activity settings = LauncherRun.next(home);

        click(settings, R.id.cl_setting_period_length);
        Activity period = LauncherRun.next(settings);
        assertTrue(period instanceof PeriodLengthActivity);
        // The asserts below expect this shift of the horizontal picker to land on a period of 7,
        // and the shift of -3 on the cycle screen to land on 25.
        pick(period.findViewById(R.id.mPickerHorizontal), 2, true);
        press(period, "完成");
        // Only the screen's closing is checked here; the saved values are read from storage
        // further down, once both screens have closed.
        assertTrue(period.isFinishing());

        click(settings, R.id.cl_setting_cycle_length);
        Activity cycle = LauncherRun.next(settings);
        assertTrue(cycle instanceof CycleLengthActivity);
        pick(cycle.findViewById(R.id.mPickerHorizontal), -3, true);
        press(cycle, "完成");
        assertTrue(cycle.isFinishing());

        SharedPreferences prefs = prefs(home);
        assertEquals(7, prefs.getInt("periodLength", 0));
        assertEquals(25, prefs.getInt("cycleLength", 0));
        // findLast takes the row with the highest id, so the assert holds only if the newest
        // record, old or newly added, carries the new lengths.
        RecordInfo newest = LitePal.findLast(RecordInfo.class);
        assertEquals(7, newest.getPeriodLength());
        assertEquals(25, newest.getCycleLength());
        assertEquals(padded(day(25)), prefs.getString("lastDayForever", ""));
        // The expected string has 25 characters, the new cycle length, and its leading seven b's
        // match the new period length.
        assertEquals("bbbbbbbaaaaaaaaaaaaaaaaaa", prefs.getString("lastDayForeverData", ""));
    }

    /** The theme row opens the picker on its first page, a grid cell on that cell's theme. */
    @Test
    public void themeRowAndGridOpenThePicker() {
        PeriodMajorActivity home = onboard().get();
        click(home, R.id.iv_home_go_setting);
        Activity settings = LauncherRun.next(home);
        assertEquals("Format", ((TextView) settings.findViewById(R.id.tv_setting_theme)).getText().toString());

        click(settings, R.id.cl_setting_theme);
        Activity picker = LauncherRun.next(settings);
        assertTrue(picker instanceof ThemeSelectActivity);
        // Opened from the settings row, the pager starts at item 0, while the home icon in the
        // next test opens it at 8.
        assertEquals(0, ((ViewPager) picker.findViewById(R.id.viewPager)).getCurrentItem());

        // The theme grid belongs to the settings screen, which stays alive under the first picker,
        // so the second picker is also taken as the one settings started.
        RecyclerView grid = settings.findViewById(R.id.rc_theme);
        pause();
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_item_pro3).performClick();
        // Runs the work the cell click queued on the main looper before the next started activity
        // is read.
        ShadowLooper.idleMainLooper();
        picker = LauncherRun.next(settings);
        // Cell 3 opens pager item 3, and the title counts from one, so it reads 4 of 9.
        assertEquals(3, ((ViewPager) picker.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("4/9", ((TextView) picker.findViewById(R.id.tv_theme_title)).getText().toString());
    }

    /** The page-0 theme icon opens the picker on the saved theme; "use" on Summer saves 5 and the home footer follows. */
    @Test
    public void pickedThemeIsSavedAndTheFooterFollows() {
        ActivityController<PeriodMajorActivity> home = onboard();
        click(home.get(), R.id.iv_theme);
        ThemeSelectActivity picker = (ThemeSelectActivity) LauncherRun.next(home.get());
        // From the home icon the pager opens at item 8, where the saved theme is expected to be.
        assertEquals(8, ((ViewPager) picker.findViewById(R.id.viewPager)).getCurrentItem());

        ((ViewPager) picker.findViewById(R.id.viewPager)).setCurrentItem(4);
        // Lets the pager finish the move and any work it posted before page 4's button is clicked.
        ShadowLooper.idleMainLooper();
        pause();
        ((ThemeFragment) picker.fragments.get(4)).selectButton.performClick();
        assertEquals(1135, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        // Pager item 4 is saved as 5: the stored theme number is one more than the page index.
        assertEquals(5, prefs(picker).getInt("nowTheme", 0));

        // Home goes through pause and resume so it can pick up the saved theme; the footer is then
        // matched by the resource its drawable was created from.
        home.pause().resume();
        ImageView footer = home.get().findViewById(R.id.iv_bottom);
        assertEquals(R.mipmap.ic_test2_summertheme, shadowOf(footer.getDrawable()).getCreatedFromResId());
    }

    /** Recreated after a turn, the picker's pages keep their themes; "use" on Summer still saves 5. */
    @Test
    public void aRecreatedPickerKeepsItsThemes() {
        PeriodMajorActivity home = onboard().get();
        click(home, R.id.iv_theme);
        // The picker is built from the intent home started, rather than by LauncherRun.next, so
        // that its ActivityController is kept, which recreate() needs.
        ActivityController<ThemeSelectActivity> picker = Robolectric.buildActivity(ThemeSelectActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // recreate() destroys the activity and builds it again from its saved state, as a rotation
        // does, so the fragment manager restores the pages.
        picker.recreate();
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags each page's fragment with android:switcher:, the pager id and
        // the position, so this finds the restored fragment for page 4.
        ThemeFragment summer = (ThemeFragment) picker.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":4");
        assertEquals("SUMMER", summer.titleView.getText().toString());
        pause();
        summer.selectButton.performClick();
        assertEquals(5, prefs(home).getInt("nowTheme", 0));
    }
}
