/*
 * When the record calendar list stops scrolling, stores the adapter position of its first attached
 * child as the selected position, then refreshes the scroll buttons.
 */
package app.period.handlers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.ui.RecordPeriodActivity;

public class RecordScrollListener extends RecyclerView.OnScrollListener {
  public final RecordPeriodActivity activity;

  public RecordScrollListener(RecordPeriodActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
      if (recyclerView.getLayoutManager() != null) {
        // 获取第一个可见item的位置
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) activity.calendarView.getLayoutManager();
        if (linearLayoutManager != null) {
          // getChildAt(0) is the first laid-out child, which can be only partly visible.
          View view = linearLayoutManager.getChildAt(0);
          if (view != null) {
            activity.selectedPos = linearLayoutManager.getPosition(view);
          }
        }
      }
      // Runs on every idle state, even when no position could be read.
      activity.updateScrollButtons();
    }
  }
}
