/*
 * Opens the period data screen and passes the statistics screen's displayed average cycle and
 * average period texts as the "cycle" and "period" extras.
 */
package app.period.handlers;

import android.content.Intent;
import android.view.View;

import com.raldator.period_major.ui.DataStatisticsActivity;
import com.raldator.period_major.ui.PeriodDataActivity;

public class PeriodDataClickListener implements View.OnClickListener {
  public final DataStatisticsActivity activity;

  public PeriodDataClickListener(DataStatisticsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The resumed flag is cleared before launching, so repeat taps are ignored until it is set
    // back.
    if (!activity.resumed)
      return;
    DataStatisticsActivity.setResumed(activity, false);
    Intent intent = new Intent(activity, PeriodDataActivity.class);
    intent.putExtra("cycle", activity.averageCycleText.getText().toString());
    intent.putExtra("period", activity.averagePeriodText.getText().toString());
    activity.startActivity(intent);
  }
}
