/*
 * Opens the chest data screen from the statistics screen, ignoring clicks while the activity's
 * resumed flag is false.
 */
package app.period.handlers;

import android.content.Intent;
import android.view.View;

import com.raldator.period_major.ui.ChestDataActivity;
import com.raldator.period_major.ui.DataStatisticsActivity;

/**
 * 点击回调:
 * 乳房数据
 */
public class ChestDataOpenListener implements View.OnClickListener {
    public final DataStatisticsActivity activity;

    public ChestDataOpenListener( DataStatisticsActivity dataStatisticsActivity) {
        this.activity = dataStatisticsActivity;
    }
    @Override
    public void onClick(View v) {
        if (!activity.resumed) {
            return;
        }
        // Cleared before the screen starts, so further taps are dropped until resumed is set to
        // true again.
        DataStatisticsActivity.setResumed(activity,false);
        activity.startActivity(new Intent(activity, ChestDataActivity.class));

    }
}
