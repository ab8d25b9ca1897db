/*
 * Handles a record tap on the period record fragment: rapid repeat taps are dropped, a future date
 * shows a toast instead of recording, and any other tap records.
 */
package app.period.handlers;

import android.view.View;
import android.widget.Toast;

public class FutureRecordClickListener implements View.OnClickListener {
  public final PeriodRecordFragment fragment;

  public FutureRecordClickListener(PeriodRecordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (PeriodUtils.isFastClick())
      return;
    if(fragment.futureRecord) {
      Toast.makeText(fragment.requireContext(), "无法记录未来状态", Toast.LENGTH_LONG).show();
      return;
    }

    fragment.recordPeriod();
  }
}
