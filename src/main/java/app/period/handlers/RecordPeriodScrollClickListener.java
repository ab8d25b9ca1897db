/*
 * Returns the record calendar to the current month, hides todayScrollButton, shows decScrollButton
 * and sets selectedPos to todayPosition.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.RecordPeriodActivity;

/**
 * 点击回调:
 * 返回当月
 */
public class RecordPeriodScrollClickListener implements View.OnClickListener {
    public final RecordPeriodActivity activity;

    public RecordPeriodScrollClickListener(RecordPeriodActivity recordPeriodActivity) {
        this.activity = recordPeriodActivity;
    }

    @Override
    public void onClick(View v) {
        // With currentYear 10, currentMonth 3, selectedIndex 9 and offset 0, the position is 120 +
        // 3 - 108 - 0 - 1 = 14.
        activity.calendarView.scrollToPosition((activity.currentYear * 12 + activity.currentMonth) - activity.pickerConfig.selectedIndex * 12 - activity.pickerConfig.offset - 1);
        activity.todayScrollButton.setVisibility(View.INVISIBLE);
        activity.decScrollButton.setVisibility(View.VISIBLE);
        activity.selectedPos = activity.todayPosition;

    }
}
