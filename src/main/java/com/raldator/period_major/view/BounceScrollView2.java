/*
 * Gives a ScrollView a rubber-band pull: at the top or bottom scroll edge, a vertical drag shifts
 * the first child by half the finger travel, and the child slides back on release.
 * dispatchTouchEvent tracks positions and flags vertical drags, then hands each event to
 * handleTouch while still passing it to the normal ScrollView handling. isScrolling reports
 * whether a gesture has moved and not yet been released. When a listener is set, onScrollChanged
 * hides the MoodActivity keyboard and marks that activity as scrolling; the listener must be a
 * MoodScrollListener because it is cast to that type.
 */
package com.raldator.period_major.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.raldator.period_major.ui.MoodActivity;

import app.period.handlers.MoodScrollListener;

public class BounceScrollView2 extends ScrollView {

    public BounceScrollView2(Context context) {
        super(context);
    }

    public BounceScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View contentView;
    public float lastY;
    public Rect originalRect = new Rect();
    public boolean isPulled = false;


    public float previousX = 0f;
    public float previousY = 0f;
    public float currentX = 0f;
    public float currentY = 0f;
    public float deltaX = 0;
    public float deltaY = 0;
    public boolean isVerticalDrag = false;
    public boolean isScrolling = false;

    public void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsLocked){
                    return;
                }
                // yOffset is positive when the finger moves up; the first move of a drag, with
                // isPulled still false, contributes 0 because lastY is stale.
                int yOffset = (int) (lastY - event.getY());
                lastY = event.getY();
                if (isPulled) {
                    yOffset = yOffset / 1;
                } else {
                    yOffset = 0;
                }
                if (isAtEdge()) {
                    if (originalRect.isEmpty()) {
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                    }
                    // Shifts the child by half the offset: a 30 px upward move gives yOffset 30
                    // and moves the child up 15 px.
                    contentView.layout(contentView.getLeft(), contentView.getTop() - yOffset / 2, contentView.getRight(), contentView.getBottom() - yOffset / 2);
                }
                isPulled = true;
                break;

            case MotionEvent.ACTION_UP:
                if (mIsLocked){
                    return;
                }

                // Restores the bounds captured on the first edge move, only if such a move
                // happened.
                if (hasBounceRect()) {
                    resetPosition();
                }
                // Cleared after every drag, at an edge or not, so the next one drops its first move.
                isPulled = false;
                previousX = 0f;
                previousY = 0f;
                deltaX = 0;
                deltaY = 0;
                isVerticalDrag = false;
                break;
        }
    }

    public boolean hasBounceRect() {
        return !originalRect.isEmpty();
    }

    /**
     * True at scroll 0 or at exactly measured content height minus view height; for example, with
     * content 1500 and view 1000, scrollY 500 is the bottom edge.
     */
    public boolean isAtEdge() {
        int measuredHeight = contentView.getMeasuredHeight();
        int height = getHeight();
        int overHeight = measuredHeight - height;
        int scrollY = getScrollY();
        if (scrollY == 0) {
            return true;
        }
        if (scrollY == overHeight) {
            return true;
        }
        return false;
    }

    // 位置复位
    public void resetPosition() {
        // The animation's deltas are relative to the restored layout, so with originalRect.top 0
        // it slides from the pulled offset to 0 over 400 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        animation.setDuration(400);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        contentView.startAnimation(animation);

        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }


    @SuppressLint("MissingSuperCall")
    @Override
    public void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    public boolean mIsLocked;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        currentX = ev.getX();
        currentY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Set on each move. Only ACTION_UP clears it, and isScrolling() reports it.
                isScrolling = true;
                deltaX = currentX - previousX;
                deltaY = currentY - previousY;
                // A drag counts as vertical once one event moves more than 12 pixels vertically
                // and more vertically than horizontally; handleTouch then sees every later event
                // until ACTION_UP.
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    if (Math.abs(deltaY) > 12) {
                        isVerticalDrag = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isScrolling = false;
                break;
        }
        previousX = currentX;
        previousY = currentY;
        // Without a child, contentView stays null and no bounce is applied; super always receives
        // the event, so normal scrolling continues alongside the bounce.
        if (isVerticalDrag&&contentView != null) {
            handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isScrolling() {
        return isScrolling;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mIsLocked = false;
        return super.onTouchEvent(ev);
    }

    public ScrollViewListener scrollListener = null;

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            // Throws ClassCastException for any listener that is not a MoodScrollListener.
            MoodScrollListener listener = (MoodScrollListener) scrollListener;
            MoodActivity activity = listener.activity;
            // scrolled up or not moved
            if (!activity.scrolling && oldy >= y) {
                activity.hideKeyboard();
                MoodActivity.setScrolling(listener.activity, true);
            }
        }
    }

    /**
     * Has no methods; it only serves as the parameter type of setScrollViewListener.
     */
    public interface ScrollViewListener {
    }
}
