/*
 * Splits widthLayout's width into thirds for the tab offsets: 1080 px gives 360 and 720, and 1000
 * px gives 333 and 666.
 */
package app.period.handlers;

import com.raldator.period_major.ui.ChestDataActivity;

/**
 * 配置各个tab Offset
 */
public class ChestLayoutRunnable implements Runnable{
    public final ChestDataActivity activity;

    public ChestLayoutRunnable(ChestDataActivity chestDataActivity) {
        this.activity = chestDataActivity;
    }
    @Override
    public void run() {
        activity.tab1Offset = (int) (activity.widthLayout.getWidth() / 3.0);
        activity.tab2Offset = (activity.tab1Offset * 2);
    }
}
