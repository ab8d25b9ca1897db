/*
 * A click moves the chest data activity's ViewPager to page index 2, which is the third page since
 * indexes start at 0.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.ChestDataActivity;

/**
 * 点击回调:
 * 标题tab: 2
 */
public class ChestThirdTabListener implements View.OnClickListener {
    public final ChestDataActivity activity;

    public ChestThirdTabListener(ChestDataActivity chestDataActivity) {
        this.activity = chestDataActivity;
    }
    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(2);

    }
}
