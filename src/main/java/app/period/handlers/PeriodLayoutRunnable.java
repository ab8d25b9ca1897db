/*
 * Takes the measured width of the first chest length row as the maximum bar width, then shows at
 * most the first six records.
 */
package app.period.handlers;

import android.widget.LinearLayout;

import com.raldator.period_major.ui.PeriodDataActivity;

public class PeriodLayoutRunnable implements Runnable {
  public final PeriodDataActivity activity;

  public PeriodLayoutRunnable(PeriodDataActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    LinearLayout layout = activity.chestLengthLayout1;
    if(layout == null)
      return;

    activity.barMaxWidth = layout.getWidth();
    for (int i = 0; i < activity.records.size(); i++) {
      // Example: with ten records, only indexes 0 to 5 are shown.
      if (i < 6) {
        activity.showRecord(i);
      }
    }
  }
}
