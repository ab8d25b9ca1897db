/*
 * Opens the record-period screen from the calendar fragment's panel, collapsing the drag view
 * first.
 */
package app.period.handlers;

import android.content.Intent;
import android.view.View;

import com.raldator.period_major.ui.RecordPeriodActivity;

public class PanelRecordPeriodClickListener implements View.OnClickListener {
  public final PeriodCalendarFragment fragment;

  public PanelRecordPeriodClickListener(PeriodCalendarFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // Both needsRefresh and isReady must be true. needsRefresh is cleared before launching, so
    // repeat taps do nothing until it is set again.
    if (!fragment.needsRefresh)
      return;
    if (!fragment.isReady)
      return;
    PeriodCalendarFragment.setNeedsRefresh(fragment, false);

    fragment.collapseDragView();
    Intent intent = new Intent(fragment.requireContext(), RecordPeriodActivity.class);
    fragment.startActivity(intent);

  }
}
