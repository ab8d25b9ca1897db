/*
 * Moves the symptoms data screen's view pager to its first page when the tab view it listens on is
 * clicked.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.SymptomsDataActivity;

public class SymptomsTabClickListener implements View.OnClickListener {
  public final SymptomsDataActivity activity;

  public SymptomsTabClickListener(SymptomsDataActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.viewPager.setCurrentItem(0);
  }
}
