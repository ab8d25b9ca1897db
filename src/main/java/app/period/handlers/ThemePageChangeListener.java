/*
 * Keeps the theme picker's page counter in step with the ViewPager, showing the selected page out
 * of nine.
 */
package app.period.handlers;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raldator.period_major.ui.ThemeSelectActivity;

public class ThemePageChangeListener implements ViewPager.OnPageChangeListener {
    public final ThemeSelectActivity activity;

    public ThemePageChangeListener(ThemeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        if (activity.titleText == null) return;
        // Pages are counted from zero, so page 0 shows "1/9" and page 8 shows "9/9"; the total is
        // fixed at nine.
        activity.titleText.setText((i + 1) + "/9");
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
