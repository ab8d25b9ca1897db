/*
 * Switches the chest data screen's view pager to its first page when the tab view this listener is
 * attached to is clicked.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.ChestDataActivity;

public class ChestFirstTabListener implements View.OnClickListener {
  public final ChestDataActivity activity;

  public ChestFirstTabListener(ChestDataActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.viewPager.setCurrentItem(0);
  }
}
