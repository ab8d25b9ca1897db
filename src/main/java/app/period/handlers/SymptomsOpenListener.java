/*
 * Opens the symptoms data screen from the statistics screen. Taps are ignored while the activity's
 * resumed flag is false, and the flag is cleared before launching.
 */
package app.period.handlers;

import android.content.Intent;
import android.view.View;

import com.raldator.period_major.ui.DataStatisticsActivity;
import com.raldator.period_major.ui.SymptomsDataActivity;

public class SymptomsOpenListener implements View.OnClickListener {
  public final DataStatisticsActivity activity;

  public SymptomsOpenListener(DataStatisticsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (!activity.resumed)
      return;
    DataStatisticsActivity.setResumed(activity, false);
    activity.startActivity(new Intent(activity, SymptomsDataActivity.class));
  }
}
