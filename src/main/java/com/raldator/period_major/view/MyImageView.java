/*
 * Draws a circle bitmap stretched to the view's measured size and rotates it about the view's
 * centre to a stored angle plus 43 degrees. onMeasure records the size, and the first onDraw adds
 * the fit scale to the shared matrix, then applies the angle saved under firstAngle. setRotate
 * adds only the difference from the last angle to that matrix.
 */
package com.raldator.period_major.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.raldator.period_major.ui.R;
import com.raldator.zh.bafenyilib.config.BFYConfig;

public class MyImageView extends AppCompatImageView {
    public Matrix matrix = new Matrix();

    public Bitmap bitmap;

    public float viewHeight;
    public float viewWidth;
    public double currentAngle = 0;
    public boolean firstDraw = true;

    public MyImageView(Context context) {
        this(context, null);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean pendingRotate;

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_circle_pmr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (firstDraw) {
            firstDraw = false;
            pendingRotate = true;
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();
            // Scale factors map the bitmap onto the view: a 100 px bitmap in a 300 px wide view
            // gives scaleWidth 3. They use the size recorded in onMeasure, which runs before the
            // first draw.
            float scaleWidth = viewWidth / bmpWidth;
            float scaleHeight = viewHeight / bmpHeight;
            Matrix matrix = new Matrix();
            this.matrix.postScale(scaleWidth, scaleHeight);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
        }


        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmap, matrix, null);
        canvas.restore();

        // The saved angle ("firstAngle", defaulting to 0) is applied once, after the first draw.
        // setRotate then invalidates the view so the next draw shows the rotation.
        if (pendingRotate) {
            pendingRotate = false;
            float angle = BFYConfig.getApp().getSharedPreferences("preferences_period_major", Context.MODE_PRIVATE).getFloat("firstAngle", 0);
            setRotate(angle);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public void setRotate(double angle) {
        // Example: 330 becomes 373 and wraps to 13. Only one 360 is subtracted, and negative
        // results are not wrapped.
        angle = angle + 43;
        if (angle >= 360) {
            angle = angle - 360;
        }
        // Rotations on the matrix add up, so rotating by the difference keeps the total at the new
        // angle: going from 13 to 50 rotates by 37.
        double newAngle = angle - currentAngle;
        Log.e("zzangle2", angle + "");
        Log.e("zzangle3", currentAngle + "");
        // Before measurement the call has no effect, and currentAngle keeps its old value.
        if (viewWidth == 0) return;
        matrix.postRotate((float) newAngle, viewWidth / 2, viewHeight / 2);
        // The redraw that follows is posted with runOnUiThread, which needs the view's context to
        // be an Activity.
        currentAngle = angle;
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }
}
