/*
 * A RelativeLayout that the user resizes by dragging its edges, and whose top edge it then
 * animates by reposting itself through a Handler every 10 ms. On ACTION_DOWN, onTouchEvent picks a
 * drag mode from the edge band the touch lands in and flags that edge's indicator, which onLayout
 * then shows. ACTION_MOVE edits the cached left, right and top and writes them back as new
 * LayoutParams margins and size. ACTION_UP hides the indicators and deleteView, then calls
 * animateTo after a downward drag or animateUp after an upward one. The cached left, right, top
 * and bottom fields are shared by touch handling and every animation method, and each of them
 * reads or overwrites the others' values.
 */
package com.raldator.period_major.dragView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.raldator.period_major.ui.PeriodMajorActivity;

import app.common.util.density.DensityUtils;

/**
 * Position is always applied as a fresh RelativeLayout.LayoutParams whose left and top margins are
 * the cached left and top, with width right - left and height bottom - top (or bottom - nextY in
 * the animations).
 */
public class MoveLayout extends RelativeLayout {
    public int lastX;
    public int lastY;
    /**
     * ACTION_DOWN sets 21 for the top band, 22 for left, 23 for bottom, 24 for right and 25 for
     * the interior or a fixed size. ACTION_MOVE changes geometry only for 21, 22 and 24.
     */
    public int dragMode = 0;//touch 模式
    /**
     * Cached frame, reread from getLeft()/getTop() etc. at ACTION_DOWN and in each animation step.
     * offsetTop and the move cases edit it before it is applied.
     */
    public int left, right, top, bottom;
    /**
     * Set true at ACTION_DOWN and in settleToTop unless top is under 200 px. ACTION_UP passes it
     * to animateTo as collapse.
     */
    public boolean expandable = false;//松手时是否完全收起
    public int identity = 0;
    /**
     * Width in px of the touch band along each edge. The setters also use it as the floor for
     * minHeight and minWidth.
     */
    public int edgeSize = 180;//边缘宽度
    public int minHeight = 120;//最小高度
    public int minWidth = 180;//最小宽度
    /**
     * Shared by animateTo and animateUp, so the first call to either only records top.
     */
    public boolean initialized = false;//是否已经初始化
    public boolean fixedSize = false;//固定大小
    /**
     * Compared with the raw y at ACTION_UP to decide the settle direction.
     */
    public int downRawY = 0;

    public boolean leftVisible = false;
    public boolean topVisible = false;
    public boolean rightVisible = false;
    public boolean bottomVisible = false;

    public Context context;

    public View deleteView = null;

    /**
     * Cleared at every ACTION_DOWN; while it is true, MOVE and UP change nothing.
     */
    public boolean touchLocked;
    /**
     * Gates top-edge dragging, applying the layout during MOVE, and animateUp after an upward
     * release.
     */
    public boolean allowScroll;


    public interface OnDeleteMoveLayoutListener {
    }

    public void setOnDeleteMoveLayout(OnDeleteMoveLayoutListener listener) {
        return;
    }

    public MoveLayout(Context context) {
        super(context);
        this.context = context;
        // 111 dp converted to px. The three-argument constructor leaves it at 0.
        defaultWidth = DensityUtils.dpToPx(111f);
        initDefaults();
    }

    /**
     * Refreshes the cache and starts animateTo from the current top; collapse true targets zero
     * height instead of minHeight.
     */
    public void keepPosition(boolean collapse) {
        left = getLeft();
        right = getRight();
        top = getTop();
        bottom = getBottom();
        animateTo(getTop(), getTop(), collapse, false);
    }

    public void setMaxRight(int width, int rightMargin) {
        maxRight = width;
    }

    /**
     * Upper bound for the right edge in drag mode 24. initDefaults resets it to 500.
     */
    public int maxRight = 500;

    public final void initDefaults() {
        maxRight = 500;
    }


    public void onDrag(int x, int y) {

    }

    public int defaultWidth;

    public MoveLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDefaults();
        defaultWidth = DensityUtils.dpToPx(111f);
    }

    public MoveLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initDefaults();
    }


    // Steps the top edge by offset every 10 ms until it reaches bottom - minHeight
    public void moveVertically(int rawY, int offset) {
        left = getLeft();
        right = getRight();
        bottom = getBottom();
        // Example: rawY 900, offset 100, bottom 1000, minHeight 360 give a target of 640. The top
        // goes to 800, then 700, then 600, which is clamped to 640, and the rescheduling stops.
        int nextY = rawY - offset;

        if (nextY <= bottom - minHeight) {
            nextY = bottom - minHeight;
        } else {
            final int next = nextY;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveVertically(next, offset);
                }
            }, 10);
        }

        // The height grows as the top moves up while bottom stays at the value read at entry.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(right - left, bottom - nextY);
        layoutParams.setMargins(left, nextY, 0, 0);
        this.setLayoutParams(layoutParams);
        Log.e("qz13v","3");
    }

    public void settleToTop(boolean mainRootViewVisible) {
        left = getLeft();
        right = getRight();
        top = getTop();
        bottom = getBottom();
        expandable = true;
        // A top under 200 px keeps the view from fully collapsing.
        if (top < 200) {
            expandable = false;
        }
        animateTo(getTop(), getTop(), expandable, mainRootViewVisible);
    }

     public void setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;

    }

       public void animateTo(int y , int raw , boolean collapse , boolean force) {
        Log.e("aqzfs",y+ "www"+raw);
        int nextY = y;
        left = getLeft();
        right = getRight();
        // The first call only records top and applies the layout at y; stepping starts with the
        // second call.
        if (!initialized) {
            top = getTop();
            initialized = true;
        } else {
            // With raw equal to 8888, no stepping happens here and the raw == 8888 block below
            // chooses what to do.
            if(raw!=8888){
                nextY = y;
                // bottom here is the value cached by an earlier call or touch and is refreshed
                // only after this branch. The default target leaves minHeight showing; with collapse the
                // target is bottom itself, i.e. zero height.
                top = bottom - minHeight;
                if(collapse){
                    top = bottom;
                }

                if (nextY >= top) {
                    nextY = top;
                    // The fragment is told once, when a full collapse reaches zero height.
                    if(collapse && context instanceof PeriodMajorActivity){
                        ((PeriodMajorActivity)context).decFragment.showRecordButton();
                    }
                } else {
                    final int next = nextY;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each tick adds the same step, an eighth of the distance from the
                            // first raw to the target, because raw is passed on unchanged; e.g.
                            // top 1000 and raw 200 give 100 px per tick and reach the target in
                            // eight ticks, where the clamp above stops it. The step is at least
                            // 1 px, so a gap under 8 px closes too.
                            animateTo(Math.max((top - raw) / 8, 1) + next, raw,collapse,force);
                        }
                    }, 10);
                }
            }else {
                nextY = bottom - minHeight;
            }



        }
        // Read after the branch above, so the 8888 block below uses the bottom of the current
        // frame.
        bottom = getBottom();

        // No layout is applied on this path. A top below bottom - minHeight starts snapIfIdle from
        // bottom with a step of minHeight / 5, e.g. 72 for 360. A top above it restarts animateTo
        // with raw equal to the current top.
        if(raw==8888){
            if (getTop() > bottom - minHeight) {
                int lastOne = bottom - minHeight;

                int dist = bottom - lastOne;
                int step = dist / 5;

                snapIfIdle(bottom, step,force);
            }else  if (getTop() < bottom - minHeight) {
                // collapse is false here, so the restarted animation stops with minHeight showing.
                animateTo(getTop(),getTop(),false,force);
            }

        }else {
            // Layout for the stepping path, reached on each tick, including the one that hits the
            // clamp.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(right - left, bottom - nextY);
            layoutParams.setMargins(left, nextY, 0, 0);
            this.setLayoutParams(layoutParams);
            Log.e("qz13v","1");
        }

    }

    /**
     * Only edits the cached top; ACTION_MOVE applies it. Example: bottom 1000, minHeight 360, top
     * 600 and dy 50 give 650, which leaves a height of 350, under 360, so top becomes 640. A
     * negative top becomes 0.
     */
    public void  offsetTop(int dy){
        top += dy;

        if (top < 0) {
            top = 0;
        }

        int lastOne = bottom - minHeight;
        if (bottom - top < minHeight) {
            top = lastOne;
        }
    }

    /**
     * Example: startY 1000 and step 72 with minHeight 360 apply top 928. moveVertically then steps
     * to 856, 784 and 712, then clamps at 640.
     */
    public void snapIfIdle(int startY ,int step,boolean force) {
             Log.e("azzz",getBottom()+"");
             Log.e("azzztop",getTop()+"");

            // Acts only when the view has zero height or force is set; it starts at startY - step,
            // then moveVertically continues with the same step.
            if(getTop() == getBottom() || force){
                left = getLeft();
                right = getRight();
                bottom = getBottom();

                int nextY = startY - step;
                if (nextY <= bottom - minHeight) {
                    nextY = bottom - minHeight;
                } else {
                    final int next = nextY;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moveVertically(next, step);
                        }
                    }, 10);
                }

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(right - left, bottom - nextY);
                layoutParams.setMargins(left, nextY, 0, 0);
                this.setLayoutParams(layoutParams);

                Log.e("qz13v","2");

            }

    }

    /**
     * Drives the top edge to 0 while bottom stays where it is, so the view grows to fill from y 0
     * down to bottom.
     */
    public void animateUp(int y , int raw ) {

        int nextY = y;
        left = getLeft();
        right = getRight();
        if (!initialized) {
            top = getTop();
            initialized = true;
        } else {
            nextY = y;
            top = defaultWidth;
            top = 0;
            if (nextY <= top) {
                nextY = top;
            } else {
                final int next = nextY;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The step is a fixed fifth of the first raw, so a start at 500 moves 100
                        // px per tick and reaches top 0 after five ticks. It is at least 1 px, so
                        // a start under 5 px reaches 0 too.
                        animateUp(next - Math.max(raw / 5, 1), raw);
                    }
                }, 10);


            }
        }
        bottom = getBottom();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(right - left, bottom - nextY);
        layoutParams.setMargins(left, nextY, 0, 0);
        this.setLayoutParams(layoutParams);
        Log.e("qz13v","4");


    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Child 0 must be a RelativeLayout. Its children at indices 1 to 4 are the left, top,
        // right and bottom indicators; index 0 and any index above 4 are left as they are.
        RelativeLayout view = (RelativeLayout) getChildAt(0);
        int childCount = view.getChildCount();
        for (int i = 0; i < childCount; i++) {

            if (i == 1) {
                if (leftVisible) {
                    view.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    view.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            } else if (i == 2) {

                if (topVisible) {
                    view.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    view.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            } else if (i == 3) {
                if (rightVisible) {
                    view.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    view.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            } else if (i == 4) {
                if (bottomVisible) {
                    view.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    view.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    public int getIdentity() {
        return this.identity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchLocked = false;
                left = getLeft();
                right = getRight();
                top = getTop();
                bottom = getBottom();
                // Same 200 px rule as settleToTop.
                expandable = true;
                if (top < 200) {
                    expandable = false;
                }

                lastY = (int) event.getRawY();
                downRawY = (int) event.getRawY();
                lastX = (int) event.getRawX();

                int myX = (int) event.getX();
                int myY = (int) event.getY();
                int containerLeft = this.getLeft();
                int containerRight = this.getRight();
                int containerBottom = this.getBottom();
                int containerTop = this.getTop();
                // The bands are tested in the order left, top, right, bottom, so a corner goes to
                // the first match. With edgeSize 180, a touch at (10, 10) selects left mode 22.
                if (!fixedSize) {
                    if (myX < edgeSize) {//结束时隐藏
                        dragMode = 22;
                        leftVisible = true;
                        requestLayout();
                    } else if (myY < edgeSize) {
                        dragMode = 21;
                        topVisible = true;
                        requestLayout();
                    } else if (containerRight - containerLeft - myX < edgeSize) {
                        dragMode = 24;
                        rightVisible = true;
                        requestLayout();
                    } else if (containerBottom - containerTop - myY < edgeSize) {
                        dragMode = 23;
                        bottomVisible = true;
                        requestLayout();
                    } else {
                        dragMode = 25;
                    }

                } else {
                    dragMode = 25;
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // lastX and lastY are updated on every move, so each offset is the delta since the
                // previous event.
                if (!touchLocked) {
                    int rawY = (int) event.getRawY();
                    int rawX = (int) event.getRawX();

                    int offsetX = rawX - lastX;
                    int offsetY = rawY - lastY;
                    lastX = rawX;
                    lastY = rawY;


                    switch (dragMode) {
                        // Modes 23 and 25 change nothing, but the layout below is still rewritten
                        // from the cache.
                        case 21:
                            if (allowScroll) {
                                offsetTop(offsetY);
                            }
                            break;
                        case 24:
                            // The minWidth check runs after the maxRight cap, so it wins. With
                            // left 0, maxRight 500 and minWidth 540, right ends at 540.
                            right += offsetX;
                            if (right > maxRight) {
                                right = maxRight;
                            }
                            if ((right - left) < minWidth) {
                                right = left + minWidth;
                            }
                            break;
                        case 22:
                            // Left stops at 0 and at right - minWidth, so the width never drops
                            // below minWidth.
                            left += offsetX;
                            if (left < 0) {
                                left = 0;
                            }
                            if ((right - left) < minWidth) {
                                left = right - minWidth;
                            }
                            break;
                    }

                    // When allowScroll is false, the left and right edits stay in the cache and
                    // are not shown.
                    if (allowScroll) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(right - left, bottom - top);
                        layoutParams.setMargins(left, top, 0, 0);
                        this.setLayoutParams(layoutParams);
                    }



                }
                break;
            case MotionEvent.ACTION_UP:
                if (!touchLocked) {
                    leftVisible = false;
                    topVisible = false;
                    rightVisible = false;
                    bottomVisible = false;
                    requestLayout();

                    // deleteView is used without a check, so setDeleteView must be called before
                    // the first drag ends.
                    deleteView.setVisibility(View.INVISIBLE);

                    int upRawY = (int) event.getRawY();
                    // A positive difference means the finger ended lower than it went down. Zero
                    // or an upward drag goes to animateUp, but only when allowScroll is set.
                    if ((upRawY - downRawY ) > 0) {
                        if (!expandable) {
                            // Passing the current top as raw makes each tick advance by an eighth
                            // of the distance from this top to the target.
                            animateTo(getTop(),getTop(), false,false);
                        } else {
                            animateTo(getTop(),getTop(), true,false);
                        }
                    } else {
                        if (allowScroll) {
                            animateUp(getTop(), getTop());
                        }

                    }
                }

                break;
        }
        // The result is whatever RelativeLayout's own handling returns for this event.
        return super.onTouchEvent(event);
    }

    /**
     * @param view view hidden when a drag ends
     */
    public void setDeleteView(View view) {
        deleteView = view;
    }

    public void setFixedSize(boolean value) {
        this.fixedSize = value;
    }

    public void setIdentity(int id) {
        this.identity = id;
    }

    /**
     * @param heightF Minimum height, at least twice the edge size
     */
    public void setMinHeight(int heightF) {
        this.minHeight = heightF;
        // Example: with edgeSize 180, a request of 100 becomes 360.
        if (heightF < edgeSize * 2) {
            this.minHeight = edgeSize * 2;
        }
    }

    /**
     * @param widthF Minimum width, at least three times the edge size
     */
    public void setMinWidth(int widthF) {
        this.minWidth = widthF;
        // Example: with edgeSize 180, a request of 300 becomes 540.
        if (widthF < edgeSize * 3) {
            this.minWidth = edgeSize * 3;
        }
    }

}
