/*
 * Draws each image as a square centred in its cell when ScrollPickerView.onDraw calls drawItem for
 * the positions around the selection.
 */
package com.raldator.period_major.wighet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A horizontal picker of images: the middle one full size, the others smaller and fainter.
 */
public class BitmapScrollPicker extends ScrollPickerView<Bitmap> {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BitmapScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes cellSize divide the width, not the height, by visibleCount.
        horizontal = true;
    }

    @Override
    public void drawItem(Canvas canvas, Bitmap item, int position, float start, float cellSize, boolean selected) {
        // A null image leaves its cell empty.
        if (item == null) {
            return;
        }
        float scale = selected ? 1f : 0.6f;
        // The square fits the smaller of cell and view height, e.g. cell 100, height 80,
        // unselected: 80 * 0.6 = 48.
        float size = Math.min(cellSize, getHeight()) * scale;
        // Centres the square in its cell, e.g. 48 in 100 gives start + 26 and top 16.
        float left = start + (cellSize - size) / 2;
        float top = (getHeight() - size) / 2;
        paint.setAlpha(selected ? 255 : 120);
        canvas.drawBitmap(item, null, new RectF(left, top, left + size, top + size), paint);
    }
}
