/*
 * Opens the ovulation data screen from the statistics screen and expects a result back.
 */
package app.period.handlers;

import android.content.Intent;
import android.view.View;

import com.raldator.period_major.ui.DataStatisticsActivity;
import com.raldator.period_major.ui.OvulationDataActivity;

public class OvulationOpenListener implements View.OnClickListener {
  public final DataStatisticsActivity activity;

  public OvulationOpenListener(DataStatisticsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Taps are ignored unless the activity is marked resumed. Clearing the flag before launching
    // stops further taps from starting the screen again until the flag is set back.
    if (!activity.resumed)
      return;
    DataStatisticsActivity.setResumed(activity, false);
    Intent intent = new Intent(activity, OvulationDataActivity.class);
    // request code for the ovulation data result
    activity.startActivityForResult(intent, 137);
  }
}
