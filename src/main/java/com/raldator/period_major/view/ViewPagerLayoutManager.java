package com.raldator.period_major.view;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.period.handlers.HorizontalSizeHelper;
import app.period.handlers.VerticalSizeHelper;
import app.period.handlers.ViewOrientationHelper;

/**
 * Lays items out as a pager: the current item sits in the middle and item i is shifted by
 * (i - current) * getInterval() along the scroll axis. Scrolling moves the offset by the scrolled
 * distance divided by getDistanceRatio(); a subclass styles each item from its offset to the
 * middle in setItemViewProperty. A PagerSnapHelper on the RecyclerView snaps an item to the middle.
 */
public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    /** Space before the centred item along the scroll axis. */
    public int baseOffset;
    /** Size of an item with its decorations and margins along the scroll axis. */
    public int itemSize;
    /** Distance between two neighbouring items, taken from getInterval() at each layout. */
    public float interval;

    public final int orientation;
    public final boolean reverseLayout;
    public boolean startFromEnd;
    /** Scroll offset: position p is in the middle when offset is p * interval. */
    protected float offset;
    private int otherSize;
    private int otherOffset;
    private boolean laidOut;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private final ViewOrientationHelper helper;

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
        // The helpers' names are shifted: getDecoratedStart is the size along the scroll axis,
        // getDecoratedEnd the size across it, getEndAfterPadding and getTotalSpace the room along
        // and across.
        helper = orientation == RecyclerView.HORIZONTAL
                ? new HorizontalSizeHelper(this) : new VerticalSizeHelper(this);
    }

    /** Styles an item (scale, alpha...) from its offset to the middle, 0 for the centred one. */
    public abstract void setItemViewProperty(View itemView, float targetOffset);

    /** Distance between the starts of two neighbouring items. */
    public abstract float getInterval();

    /** Scrolled pixels per unit of offset. */
    public float getDistanceRatio() {
        return 1f;
    }

    /** Whether the first layout puts the last item in the middle instead of the first. */
    public void setStartFromEnd(boolean startFromEnd) {
        assertNotInLayoutOrScroll(null);
        if (this.startFromEnd != startFromEnd) {
            this.startFromEnd = startFromEnd;
            laidOut = false;
            requestLayout();
        }
    }

    /** Adapter position of the item nearest to the middle. */
    public int getCenterPosition() {
        if (pendingPosition != RecyclerView.NO_POSITION) {
            return pendingPosition;
        }
        if (getItemCount() == 0 || interval <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(getItemCount() - 1, Math.round(offset / interval)));
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        itemSize = helper.getDecoratedStart(first);
        otherSize = helper.getDecoratedEnd(first);
        detachAndScrapView(first, recycler);
        baseOffset = (helper.getEndAfterPadding() - itemSize) / 2;
        otherOffset = (helper.getTotalSpace() - otherSize) / 2;
        float oldInterval = interval;
        interval = getInterval();
        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = pendingPosition * interval;
            pendingPosition = RecyclerView.NO_POSITION;
        } else if (!laidOut) {
            offset = startFromEnd ? getMaxOffset() : 0;
        } else if (oldInterval > 0 && oldInterval != interval) {
            // Keeps the same item in the middle when the item size or space changes.
            offset = offset / oldInterval * interval;
        }
        offset = Math.max(0, Math.min(getMaxOffset(), offset));
        laidOut = true;
        fill(recycler);
    }

    private float getMaxOffset() {
        return (getItemCount() - 1) * interval;
    }

    /** Lays out the items that show at the offset, the farthest first so the centred one is on top. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        int start = orientation == RecyclerView.HORIZONTAL ? getPaddingLeft() : getPaddingTop();
        int otherStart = orientation == RecyclerView.HORIZONTAL ? getPaddingTop() : getPaddingLeft();
        // An item shows while its offset to the middle lies between these bounds.
        float minOffset = -(start + baseOffset + itemSize);
        float maxOffset = (orientation == RecyclerView.HORIZONTAL ? getWidth() : getHeight()) - start - baseOffset;
        int center = getCenterPosition();
        int reach = interval > 0 ? (int) Math.ceil(Math.max(-minOffset, maxOffset) / interval) + 1 : 0;
        List<Integer> positions = new ArrayList<>();
        for (int d = reach; d >= 0; d--) {
            positions.add(center - d);
            if (d > 0) {
                positions.add(center + d);
            }
        }
        for (int position : positions) {
            if (position < 0 || position >= count) {
                continue;
            }
            float targetOffset = (position * interval - offset) * (reverseLayout ? -1 : 1);
            if (targetOffset <= minOffset || targetOffset >= maxOffset) {
                continue;
            }
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int main = start + baseOffset + Math.round(targetOffset);
            int other = otherStart + otherOffset;
            if (orientation == RecyclerView.HORIZONTAL) {
                layoutDecoratedWithMargins(view, main, other, main + itemSize, other + otherSize);
            } else {
                layoutDecoratedWithMargins(view, other, main, other + otherSize, main + itemSize);
            }
            setItemViewProperty(view, targetOffset);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == RecyclerView.HORIZONTAL ? scrollBy(dx, recycler) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == RecyclerView.VERTICAL ? scrollBy(dy, recycler) : 0;
    }

    /** Moves the offset by the scrolled distance, stopping at the first and last item. */
    private int scrollBy(int distance, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || distance == 0) {
            return 0;
        }
        float ratio = getDistanceRatio();
        float delta = distance / ratio * (reverseLayout ? -1 : 1);
        float target = Math.max(0, Math.min(getMaxOffset(), offset + delta));
        int consumed = target == offset + delta ? distance
                : Math.round((target - offset) * ratio * (reverseLayout ? -1 : 1));
        offset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        int distance = Math.round((position * interval - offset) * getDistanceRatio() * (reverseLayout ? -1 : 1));
        if (orientation == RecyclerView.HORIZONTAL) {
            recyclerView.smoothScrollBy(distance, 0);
        } else {
            recyclerView.smoothScrollBy(0, distance);
        }
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        float direction = (targetPosition < getCenterPosition() ? -1 : 1) * (reverseLayout ? -1 : 1);
        return orientation == RecyclerView.HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }
}
