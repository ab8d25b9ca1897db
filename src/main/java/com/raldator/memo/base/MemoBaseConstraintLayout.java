/*
 * Base for custom ConstraintLayout views: the constructor inflates the subclass's layout into
 * itself and binds its views, and static helpers share one timestamp so callers can drop clicks
 * that follow the last accepted one too closely.
 */
package com.raldator.memo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

public abstract class MemoBaseConstraintLayout extends ConstraintLayout {

    public MemoBaseConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // getLayout runs inside the superclass constructor, before subclass fields are
        // initialized, so it must return a constant.
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }

    /**
     * Static, so one accepted click delays fast clicks for every caller; starting at 0 lets the
     * first call pass.
     */
    public static long lastClickTime = 0;

    @LayoutRes
    public abstract int getLayout();

    /**
     * 判断多次点击事件，屏蔽无效点击防止重复点击,半秒内只能点击一次
     *
     * @return true ：重复点击
     */
    public static synchronized boolean isFastClick() {
        return isFastClickWithin(500);
    }

    /**
     * Example with mms 500: accepted at 1000, a call at 1300 returns true, and one at 1600 returns
     * false and stores 1600.
     */
    public static synchronized boolean isFastClickWithin(int mms) {
        boolean flag = false;
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < mms) {
            flag = true;
        } else {
            // only an accepted click restarts the interval
            lastClickTime = nowTime;
        }
        return flag;
    }

}
