/*
 * Saves the period length screen's periodLength value when the save view is clicked; the value is
 * read at tap time.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.PeriodLengthActivity;

public class PeriodLengthSaveClickListener implements View.OnClickListener {
  public final PeriodLengthActivity activity;

  public PeriodLengthSaveClickListener(PeriodLengthActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.savePeriodLength(activity.periodLength);
  }
}
