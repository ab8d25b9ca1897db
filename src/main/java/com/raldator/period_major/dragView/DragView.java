package com.raldator.period_major.dragView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds one bottom panel (a MoveLayout) that can be dragged taller, shrunk back to its minimum
 * height or collapsed away. It stays hidden until the panel is first shown.
 */
public class DragView extends RelativeLayout {
    public MoveLayout moveLayout;
    public View deleteView;
    public int minHeight = 120;
    public int minWidth = 180;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        if (moveLayout != null) {
            moveLayout.setMinHeight(minHeight);
        }
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        if (moveLayout != null) {
            moveLayout.setMinWidth(minWidth);
        }
    }

    /**
     * Puts the layout into a new panel at the given bounds (in this view's coordinates) and
     * returns the inflated content.
     */
    public View inflateContentView(int layoutRes, int left, int top, int right, int bottom, boolean fixedSize, boolean whiteBg) {
        if (moveLayout != null) {
            removeView(moveLayout);
        }
        moveLayout = new MoveLayout(getContext());
        moveLayout.setClickable(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(right - left, bottom - top);
        params.setMargins(left, top, 0, 0);
        moveLayout.setLayoutParams(params);

        // The panel's one child holds the content, then the left, top, right and bottom edge
        // marks that MoveLayout shows while an edge is dragged.
        RelativeLayout holder = new RelativeLayout(getContext());
        if (whiteBg) {
            holder.setBackgroundColor(Color.WHITE);
        }
        View content = LayoutInflater.from(getContext()).inflate(layoutRes, holder, false);
        holder.addView(content, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int edge = 6;
        int[] rules = {ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP, ALIGN_PARENT_RIGHT, ALIGN_PARENT_BOTTOM};
        for (int i = 0; i < 4; i++) {
            View mark = new View(getContext());
            mark.setBackgroundColor(Color.LTGRAY);
            mark.setVisibility(INVISIBLE);
            RelativeLayout.LayoutParams markParams = new RelativeLayout.LayoutParams(
                    i % 2 == 0 ? edge : LayoutParams.MATCH_PARENT, i % 2 == 0 ? LayoutParams.MATCH_PARENT : edge);
            markParams.addRule(rules[i]);
            holder.addView(mark, markParams);
        }
        moveLayout.addView(holder, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        deleteView = new View(getContext());
        deleteView.setVisibility(INVISIBLE);
        addView(deleteView, new RelativeLayout.LayoutParams(0, 0));
        moveLayout.setDeleteView(deleteView);
        moveLayout.setFixedSize(fixedSize);
        moveLayout.setMinHeight(minHeight);
        moveLayout.setMinWidth(minWidth);
        moveLayout.setMaxRight(right, 0);
        addView(moveLayout);
        setVisibility(INVISIBLE);
        return content;
    }

    public void setAllowScroll(boolean allowScroll) {
        if (moveLayout != null) {
            moveLayout.setAllowScroll(allowScroll);
        }
    }

    /**
     * Brings the panel to its minimum height; force also grows it from a part-open state.
     */
    public void expand(boolean force) {
        if (moveLayout != null) {
            moveLayout.animateTo(moveLayout.getTop(), 8888, false, force);
        }
    }

    /**
     * Shrinks the panel away; MoveLayout then tells the calendar page that it has collapsed.
     */
    public void collapse() {
        if (moveLayout != null) {
            moveLayout.animateTo(moveLayout.getTop(), moveLayout.getTop(), true, false);
        }
    }

    public void hide() {
        collapse();
    }
}
