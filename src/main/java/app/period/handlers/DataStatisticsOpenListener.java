/*
 * Opens the statistics screen from the record fragment, passing the current cycle and period label
 * texts as string extras named "cycle" and "period".
 */
package app.period.handlers;

import android.content.Intent;
import android.view.View;

import com.raldator.period_major.ui.DataStatisticsActivity;

public class DataStatisticsOpenListener implements View.OnClickListener {
    public final PeriodRecordFragment fragment;

    public DataStatisticsOpenListener(PeriodRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.dataReady) return;
        // dataReady is set false before the launch, and until it reads true again the early return
        // above drops repeated taps.
        PeriodRecordFragment.setDataReady(fragment,false);
        Intent intent = new Intent(fragment.requireContext(), DataStatisticsActivity.class);
        intent.putExtra("cycle", fragment.cycleText.getText().toString());
        intent.putExtra("period", fragment.periodText.getText().toString());
        fragment.startActivity(intent);
    }
}
