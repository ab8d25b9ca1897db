/*
 * Subclasses the base wheel but takes its rows from a BaseWheelAdapter held here, by overriding
 * getItemCount and getItemText. Each change of the centred item is passed to every registered
 * listener, in the order the listeners were added.
 */
package com.raldator.memo.pickdatetime.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.datepicker.dialog.BaseWheelAdapter;
import app.datepicker.dialog.OnWheelChangedListener;

/**
 * A wheel of the time dialog: the date wheel's drawing and scrolling over a BaseWheelAdapter,
 * telling its changing listeners each time the centred item changes.
 */
public class WheelView extends com.raldator.memo.wheelview.view.WheelView {
    public BaseWheelAdapter wheelAdapter;
    public final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
    }

    public void setAdapter(BaseWheelAdapter adapter) {
        wheelAdapter = adapter;
        // requestLayout makes the base onMeasure measure again against the new adapter's texts.
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    public int getItemCount() {
        // With no adapter the wheel has zero items, so the base onDraw draws only the dividers.
        return wheelAdapter == null ? 0 : wheelAdapter.getItemCount();
    }

    @Override
    public String getItemText(int index) {
        return wheelAdapter.getItemText(index);
    }

    @Override
    protected void onCurrentChanged(int oldIndex, int newIndex) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldIndex, newIndex);
        }
    }
}
