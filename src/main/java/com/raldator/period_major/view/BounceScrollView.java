/*
 * Adds a rubber-band pull to a ScrollView: during a vertical drag at the top or bottom scroll
 * edge, the first child moves by half the finger travel and slides back on release.
 * dispatchTouchEvent tracks positions, flags a vertical drag and then feeds each event to
 * handleTouch while still passing it to normal ScrollView handling. handleTouch records the
 * child's bounds on the first edge move, and resetPosition restores them on ACTION_UP.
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

public class BounceScrollView extends ScrollView {

    public BounceScrollView(Context context) {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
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

    /**
     * While mIsLocked is true, both moves and releases are ignored; onTouchEvent sets it back to
     * false.
     */
    public void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsLocked){
                    return;
                }
                // yOffset is positive when the finger moves up. The first move of a drag has
                // isPulled false, so its offset, measured from a stale lastY, is dropped.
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
                    // The child moves by half the offset: a 20 px downward finger move gives
                    // yOffset -20, so top and bottom each grow by 10 and the child shifts 10 px
                    // down.
                    contentView.layout(contentView.getLeft(), contentView.getTop() - yOffset / 2, contentView.getRight(), contentView.getBottom() - yOffset / 2);
                }
                isPulled = true;
                break;

            case MotionEvent.ACTION_UP:
                if (mIsLocked){
                    return;
                }

                // The content is reset only if a rect was captured, meaning it was actually moved
                // at an edge. The pull ends either way, so the next gesture's first move is
                // dropped again.
                if (hasBounceRect()) {
                    resetPosition();
                }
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
     * True at scroll position 0 or when scrolled exactly to content height minus view height; with
     * content shorter than the view, only scrollY 0 matches.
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
        // The animation's y deltas are relative to the restored layout, so when originalRect.top
        // is 0 it starts at the pulled offset and slides to zero over 400 ms, while the child
        // already sits at its original bounds.
        TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        animation.setDuration(400);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        contentView.startAnimation(animation);

        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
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
                deltaX = currentX - previousX;
                deltaY = currentY - previousY;
                // A drag becomes vertical once one event moves more than 12 pixels vertically and
                // more vertically than horizontally. It stays vertical until handleTouch's
                // ACTION_UP clears it, and without a child contentView is null and no bounce
                // happens.
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    if (Math.abs(deltaY) > 12) {
                        isVerticalDrag = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        previousX = currentX;
        previousY = currentY;
        if (isVerticalDrag&&contentView != null) {
            handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mIsLocked = false;
        return super.onTouchEvent(ev);
    }
}
