package com.raldator.jigsawtwo.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** A picker cell as tall as it is wide, holding the photo's view. */
public class SquareRelativeLayout extends RelativeLayout {
    public ImageView photoView;

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /** Puts the photo's view under any other child, filling the cell. */
    public void setPhotoView(ImageView photoView) {
        this.photoView = photoView;
        addView(photoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
