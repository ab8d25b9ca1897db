/*
 * A click moves the symptoms activity's ViewPager to page index 1, which is the second page since
 * indexes start at 0.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.SymptomsDataActivity;

/**
 * 点击回调:
 * 标题tab: 1
 */
public class SymptomsTabOneClickListener implements View.OnClickListener {
    public final SymptomsDataActivity activity;

    public SymptomsTabOneClickListener(SymptomsDataActivity symptomsDataActivity) {
        this.activity = symptomsDataActivity;
    }
    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(1);

    }
}
