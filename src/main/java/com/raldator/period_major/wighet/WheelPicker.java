/*
 * Draws each row of a vertical string picker as centred text, white when selected and grey
 * otherwise. It also wraps the base picker's position callback in a listener that receives the
 * picker, the row's data and the position.
 */
package com.raldator.period_major.wighet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A vertical wheel of text rows; the row in the middle is the selected one.
 */
public class WheelPicker extends ScrollPickerView<String> {
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontal = false;
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 18 sp is converted to pixels with the display metrics, so the text follows the screen
        // density and the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setSelectedItemPosition(int position) {
        setSelectedPosition(position);
    }

    public void setOnItemSelectedListener(OnWheelListener listener) {
        // The data is read by position only when the callback fires, so the position must still
        // index the data list as it is then.
        setOnSelectedListener(position -> listener.onItemSelected(this, data.get(position), position));
    }

    @Override
    public void drawItem(Canvas canvas, String item, int position, float start, float cellSize, boolean selected) {
        textPaint.setColor(selected ? Color.WHITE : Color.GRAY);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The baseline is the cell's centre minus half of (ascent + descent). For example, start
        // 0, cellSize 40, ascent -14 and descent 4 give 20 - (-5) = 25, which centres the glyphs
        // vertically.
        canvas.drawText(item, getWidth() / 2f, start + cellSize / 2 - (fm.ascent + fm.descent) / 2, textPaint);
    }

    /**
     * Told of the row selected when a drag or tap ends.
     */
    public interface OnWheelListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
