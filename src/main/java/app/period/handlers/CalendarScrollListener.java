/*
 * When a scroll of the owner's calendar list comes to rest, stores the adapter position of the
 * first child its layout manager holds in owner.scrollPosition, then asks the owner to refresh its
 * scroll icons.
 */
package app.period.handlers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CalendarScrollListener extends RecyclerView.OnScrollListener {
    public final PeriodCalendarFragment owner;

    public CalendarScrollListener(PeriodCalendarFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (recyclerView.getLayoutManager() != null) {
                // The layout manager comes from owner.calendarView and is cast, so that list must
                // use a LinearLayoutManager or this throws ClassCastException.
                LinearLayoutManager layoutManager = (LinearLayoutManager) owner.calendarView.getLayoutManager();
                if (layoutManager != null) {
                    View view = layoutManager.getChildAt(0);
                    if (view != null) {
                        owner.scrollPosition = layoutManager.getPosition(view);
                    }
                }
            }

            // Runs on every idle state, even when no position was stored.
            owner.updateScrollIcons();
        }
    }
}
