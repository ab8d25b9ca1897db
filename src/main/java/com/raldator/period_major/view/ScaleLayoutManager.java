/*
 * Scales and fades each item by its distance from the resting position, on top of
 * ViewPagerLayoutManager. Config supplies the defaults (horizontal, minScale 0.8, both alphas
 * 1.0), and setItemViewProperty turns an item's offset into scale and alpha. Each setter throws
 * IllegalStateException if called during layout or scroll.
 */
package com.raldator.period_major.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScaleLayoutManager extends ViewPagerLayoutManager {
    public float minScale;
    public float distanceScale;
    public int itemSpace;
    public float startAlpha;
    public float endAlpha;

    public ScaleLayoutManager(Context context, int itemSpace) {
        this(new Config(context, itemSpace));
    }
    private ScaleLayoutManager(Config config) {
        super(config.context, config.orientation, config.reverseLayout);
        // The setters run first with the limits, Integer.MAX_VALUE clamping to 1 and -1 to 0. The
        // assignments below then overwrite both alphas with config.startAlpha and config.endAlpha
        // without clamping.
        setStartAlpha(config.startAlphaLimit);
        setEndAlpha(config.endAlphaLimit);
        this.itemSpace = config.itemSpace;
        this.minScale = config.minScale;
        this.distanceScale = config.maxScale;
        this.startAlpha = config.startAlpha;
        this.endAlpha = config.endAlpha;
    }

    @Override
    public void setItemViewProperty(View itemView, float targetOffset) {
        // baseOffset cancels out, so f is the absolute offset, capped at itemSize. With minScale
        // 0.8 and itemSize 200, an offset of 100 gives scale 0.9, and 200 or more gives 0.8.
        float f = Math.abs(targetOffset + this.baseOffset - this.baseOffset);
        if (f - itemSize > 0) {
            f = itemSize;
        }
        //这里是一个简单的缩放和透明的View插值动画
        float scale = 1 - (1 - minScale) * (f / itemSize);
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);

        float alpha;
        float absOffset=Math.abs(targetOffset);
        // Alpha runs linearly from startAlpha at offset 0 to endAlpha at interval: start 1, end
        // 0.5, interval 250 and offset 125 give 0.75.
        if (absOffset >= interval) {
            alpha = endAlpha;
        } else {
            //代入y=kx+b  k = (end-start)/n
            alpha = (endAlpha - startAlpha) / interval * absOffset + startAlpha;
        }
        itemView.setAlpha(alpha);
    }

    public void setStartAlpha(float startAlpha) {
        assertNotInLayoutOrScroll(null);
        startAlpha = startAlpha > 1 ? 1 : startAlpha;
        if (this.startAlpha != startAlpha) {
            this.startAlpha = startAlpha;
            requestLayout();
        }
    }

    public void setMinScale(float minScale) {
        assertNotInLayoutOrScroll(null);
        if (this.minScale != minScale) {
            this.minScale = minScale;
            // Unlike the alpha setters, a change here removes all child views instead of
            // requesting layout.
            removeAllViews();
        }
    }

    public void setEndAlpha(float endAlpha) {
        assertNotInLayoutOrScroll(null);
        endAlpha = endAlpha < 0 ? 0 : endAlpha;
        if (this.endAlpha != endAlpha) {
            this.endAlpha = endAlpha;
            requestLayout();
        }
    }

    @Override
    public float getDistanceRatio() {
        // A distanceScale of 0 returns Float.MAX_VALUE rather than dividing by zero; the default
        // maxScale 1 gives 1.
        return this.distanceScale == 0 ? Float.MAX_VALUE : 1f / this.distanceScale;
    }

    @Override
    public float getInterval() {
        return itemSpace + itemSize;
    }

    public void setItemSpace(int itemSpace) {
        assertNotInLayoutOrScroll(null);
        if (this.itemSpace != itemSpace) {
            this.itemSpace = itemSpace;
            removeAllViews();
        }
    }

    public static class Config {
        public int itemSpace;
        public float minScale;
        public float maxScale;
        public float startAlpha, endAlpha;
        public Context context;
        public int orientation;
        public boolean reverseLayout;
        public static float defaultStartAlpha = 1.0f, defaultEndAlpha = 1.0f;
        public int startAlphaLimit, endAlphaLimit;

        public Config(Context context, int itemSpace) {
            this.itemSpace = itemSpace;
            this.context = context;
            //default value
            this.orientation = RecyclerView.HORIZONTAL;
            this.minScale = 0.8f;
            this.maxScale = 1;
            this.startAlpha = defaultStartAlpha;
            this.endAlpha = defaultEndAlpha;
            this.reverseLayout = false;
            this.startAlphaLimit = Integer.MAX_VALUE;
            this.endAlphaLimit = -1;
        }
    }
}
