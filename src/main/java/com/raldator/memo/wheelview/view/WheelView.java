/*
 * Keeps the wheel's position as currentItem plus a pixel offset. scrollBy adds to the offset and
 * steps currentItem each time the offset passes half a row, and onDraw places the rows around the
 * centre from these two values. scrollWith ends a gesture by zeroing the offset. onTouchEvent
 * feeds the gesture detector for flings and turns a short tap into a jump to the tapped row.
 * Subclasses supply items by overriding getItemCount and getItemText, and learn of centre changes
 * through onCurrentChanged.
 */
package com.raldator.memo.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.datepicker.dialog.ArrayWheelAdapter;
import app.datepicker.dialog.ItemSelectedListener;
import app.datepicker.dialog.WheelMessageHandler;

/**
 * A vertical wheel of items: dragging moves the rows, a fling keeps them turning, a tap on an
 * outer row brings it to the centre, and when the wheel comes to rest the listener gets the
 * centred item. Redraws, fling steps and the selection report go through WheelMessageHandler.
 */
public class WheelView extends View {

    public enum DividerType {FILL}

    /**
     * scrollWith treats DAGGLE, the end of a drag, the same as CLICK: both snap and report.
     */
    public enum Action {CLICK, FLING, DAGGLE}

    /** Type of DateWheelPicker.itemListener, which nothing assigns. */
    public interface ItemStyle {
    }

    /**
     * onMeasure makes the view this many rows tall, and onDraw also draws one extra row past each
     * end.
     */
    private static final int VISIBLE_ROWS = 5;

    public ArrayWheelAdapter<?> adapter;
    public int currentItem;
    public boolean cyclic;
    /**
     * Row height is the text size times this factor. For example, 18 sp at scaledDensity 2 gives
     * 36 px text and 57.6 px rows.
     */
    public float lineSpacingMultiplier = 1.6f;
    /** Pixels the rows stand past currentItem; positive towards later items. */
    public float offset;
    /**
     * In pixels per second, with the same sign as offset. onFling stores the negated vertical
     * velocity, so an upward fling (negative velocityY) turns towards later items, as an upward
     * drag does.
     */
    public float velocity;
    public ItemSelectedListener onItemSelectedListener;
    public final WheelMessageHandler handler = new WheelMessageHandler(this);
    public final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dividerPaint = new Paint();
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private float downY, lastY;
    /**
     * Set by onFling and cleared on the next ACTION_DOWN. While it is set, ACTION_UP leaves the
     * settling to the fling steps.
     */
    private boolean flinging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system touch slop, used to tell a tap from a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF2E9EEF);
        outerPaint.setColor(0xFFA2A5AB);
        dividerPaint.setColor(0xFFD5D5D5);
        setTextSize(18);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                velocity = -velocityY;
                flinging = true;
                // Message 2000 is the one the FLING branch of scrollWith posts again after each
                // step.
                handler.sendEmptyMessage(2000);
                return true;
            }
        });
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        requestLayout();
        handler.sendEmptyMessage(1000);
    }

    public ArrayWheelAdapter<?> getAdapter() {
        return adapter;
    }

    /** The size in sp. */
    public void setTextSize(int size) {
        // Converts sp to px with scaledDensity, so the user's font scale applies. Both paints
        // share the size, and it also sets the row height.
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px);
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
    }

    public void setTextColorOut(int color) {
        outerPaint.setColor(color);
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // This jumps without animation: any partial offset is dropped, and onCurrentChanged runs
        // only when the index actually changes, while moveTo always reports.
        int old = currentItem;
        currentItem = index;
        offset = 0;
        if (old != index) {
            onCurrentChanged(old, index);
        }
        invalidate();
    }

    public int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public String getItemText(int index) {
        return adapter.getItemText(index);
    }

    /** Called whenever the centred item changes. */
    protected void onCurrentChanged(int oldIndex, int newIndex) {
    }

    public float getItemHeight() {
        return centerPaint.getTextSize() * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the widest item text plus one text size of margin on each side. For
        // example, a widest text of 100 px at a 36 px size gives 172 px, and 57.6 px rows give a
        // height of 288 px.
        float width = 0;
        for (int i = 0; i < getItemCount(); i++) {
            width = Math.max(width, centerPaint.measureText(getItemText(i)));
        }
        width += centerPaint.getTextSize() * 2;
        int height = (int) (getItemHeight() * VISIBLE_ROWS);
        setMeasuredDimension(resolveSize((int) width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        // Draws rows -3 to 3 around currentItem. In cyclic mode the double modulo wraps negative
        // indexes into range (-1 of 10 becomes 9). Otherwise rows outside the items are skipped.
        for (int row = -VISIBLE_ROWS / 2 - 1; row <= VISIBLE_ROWS / 2 + 1; row++) {
            int index = currentItem + row;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // y subtracts the offset, so a positive offset lifts the rows and brings later items
            // towards the centre.
            float y = centerY + row * itemHeight - offset;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : outerPaint;
            // Shifting by half of ascent plus descent centres the text's glyphs vertically on y.
            canvas.drawText(getItemText(index), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first, so on the UP that ends a fling, onFling has already
        // set flinging.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Removes any pending fling step, so a new touch stops a turning wheel.
                handler.removeMessages(2000);
                flinging = false;
                downY = lastY = event.getY();
                // Keeps scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(lastY - event.getY());
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (flinging) {
                    return true;
                }
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    // A release within the touch slop of the press is a tap. The distance from the
                    // view's centre, rounded to whole rows, is scrolled in one go: a tap 60 px
                    // below centre with 57.6 px rows moves one item forward.
                    scrollBy(Math.round((event.getY() - getHeight() / 2f) / getItemHeight()) * getItemHeight());
                    scrollWith(Action.CLICK);
                } else {
                    scrollWith(Action.DAGGLE);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Moves the rows by dy pixels, changing the centred item on the way. */
    public void scrollBy(float dy) {
        int count = getItemCount();
        float itemHeight = getItemHeight();
        offset += dy;
        // Keeps the offset within half a row of zero: each overflow moves currentItem by one and
        // takes a full row off. With 57.6 px rows, an offset of 70 becomes 12.4 with one step
        // forward. In non-cyclic mode, reaching an end zeroes the offset and velocity, which stops
        // a fling there.
        while (offset >= itemHeight / 2) {
            if (!cyclic && currentItem >= count - 1) {
                offset = 0;
                velocity = 0;
                break;
            }
            offset -= itemHeight;
            moveTo(cyclic ? (currentItem + 1) % count : currentItem + 1);
        }
        while (offset < -itemHeight / 2) {
            if (!cyclic && currentItem <= 0) {
                offset = 0;
                velocity = 0;
                break;
            }
            offset += itemHeight;
            moveTo(cyclic ? (currentItem - 1 + count) % count : currentItem - 1);
        }
        handler.sendEmptyMessage(1000);
    }

    private void moveTo(int index) {
        int old = currentItem;
        currentItem = index;
        onCurrentChanged(old, index);
    }

    /**
     * FLING turns the wheel one step and schedules the next until it slows down; every action
     * ends by snapping to the centred item and reporting it.
     */
    public void scrollWith(Action action) {
        if (action == Action.FLING && Math.abs(velocity) > getItemHeight()) {
            // Each step scrolls by one 16 ms frame's worth of velocity and keeps 90% of the speed.
            // The steps repeat while the speed is above one row height per second. For example,
            // 2000 px/s moves 32 px and leaves 1800 px/s.
            scrollBy(velocity * 0.016f);
            velocity *= 0.9f;
            handler.sendEmptyMessageDelayed(2000, 16);
            return;
        }
        velocity = 0;
        // The partial offset is discarded rather than animated, so the row drawn at the centre is
        // always currentItem when message 3000 is posted.
        offset = 0;
        invalidate();
        handler.sendEmptyMessage(3000);
    }

    public void notifySelected() {
        // Nothing is reported when no listener is set.
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }
}
