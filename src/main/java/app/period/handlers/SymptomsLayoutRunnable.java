/*
 * Splits the width of widthLayout into three tab offsets and stores them on the activity.
 */
package app.period.handlers;

import com.raldator.period_major.ui.SymptomsDataActivity;

public class SymptomsLayoutRunnable implements Runnable {
    public final SymptomsDataActivity activity;

    public SymptomsLayoutRunnable(SymptomsDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Integer truncation: a width of 1000 gives 333 and 666; before layout, getWidth returns 0
        // and both offsets are 0.
        activity.tabOffset1 = (int) (activity.widthLayout.getWidth() / 3.0);
        activity.tabOffset2 = activity.tabOffset1 * 2;
    }
}
