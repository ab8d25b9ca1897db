package com.raldator.period_major.wighet;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker that shows a run of items around the selected one, along one axis. Dragging moves the
 * items a cell at a time; on release, or on a tap on another cell, the item in the middle cell is
 * selected and handed to the listener. Subclasses draw the items.
 */
public abstract class ScrollPickerView<T> extends View {
    public List<T> data = new ArrayList<>();
    public int selectedPosition;
    public int visibleCount = 5;
    public boolean horizontal;
    public ScrollValueListener listener;
    /** Drag distance not yet turned into whole cells, in px. */
    public float moveOffset;
    public float lastPos, downPos;
    public boolean dragging;

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws the item at position, whose cell starts at start along the axis. */
    public abstract void drawItem(Canvas canvas, T item, int position, float start, float cellSize, boolean selected);

    public void setData(List<T> data) {
        this.data = data;
        selectedPosition = Math.max(0, Math.min(selectedPosition, data.size() - 1));
        invalidate();
    }

    public void setSelectedPosition(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        selectedPosition = position;
        moveOffset = 0;
        invalidate();
    }

    public void setOnSelectedListener(ScrollValueListener listener) {
        this.listener = listener;
    }

    public float cellSize() {
        return (horizontal ? getWidth() : getHeight()) / (float) visibleCount;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        float middle = (visibleCount / 2) * cell + moveOffset;
        for (int i = -visibleCount / 2 - 1; i <= visibleCount / 2 + 1; i++) {
            int position = selectedPosition + i;
            if (position >= 0 && position < data.size()) {
                drawItem(canvas, data.get(position), position, middle + i * cell, cell, i == 0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pos = horizontal ? event.getX() : event.getY();
        float cell = cellSize();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downPos = pos;
                lastPos = pos;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(pos - downPos) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                moveOffset += pos - lastPos;
                lastPos = pos;
                // Whole cells dragged past the middle move the selection the other way.
                while (moveOffset > cell / 2 && selectedPosition > 0) {
                    moveOffset -= cell;
                    moveTo(selectedPosition - 1);
                }
                while (moveOffset < -cell / 2 && selectedPosition < data.size() - 1) {
                    moveOffset += cell;
                    moveTo(selectedPosition + 1);
                }
                if (listener != null) {
                    listener.onScrolled(this, (int) moveOffset);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A tap selects the item in the tapped cell.
                    int cells = (int) Math.floor(pos / cell) - visibleCount / 2;
                    moveTo(Math.max(0, Math.min(data.size() - 1, selectedPosition + cells)));
                }
                moveOffset = 0;
                invalidate();
                if (listener != null && !data.isEmpty()) {
                    listener.onValueChanged(selectedPosition);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                moveOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void moveTo(int position) {
        selectedPosition = position;
        if (listener != null) {
            listener.onValueChangedInView(this, position);
        }
    }

    /**
     * Told of the item selected when a drag or tap ends.
     */
    public interface ScrollValueListener {
        void onValueChanged(int position);

        /** Each time the middle cell takes another item during a drag. */
        default void onValueChangedInView(ScrollPickerView view, int position) {
        }

        /** Each drag step, with the offset in px from the middle cell. */
        default void onScrolled(ScrollPickerView view, int scroll) {
        }
    }
}
