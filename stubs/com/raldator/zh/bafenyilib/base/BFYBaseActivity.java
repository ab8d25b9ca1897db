/*
 * Stand-in for the maker's SDK base activity (not served by any registry): only the members the
 * modules call. It lays out getBaseLayout() and hands over to the subclass's hooks in order.
 */
package com.raldator.zh.bafenyilib.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

public abstract class BFYBaseActivity extends AppCompatActivity {

    public abstract int getBaseLayout();

    public abstract void onPrepareCreate();

    public abstract void initBaseView(Bundle savedInstanceState);

    public abstract void initAnylayerShow();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPrepareCreate();
        setContentView(getBaseLayout());
        initBaseView(savedInstanceState);
        initAnylayerShow();
    }

    /** Swipe-to-go-back is not offered by this stand-in; the modules only ever turn it off. */
    public void setSwipeBackEnable(boolean enable) {
    }

    /** Dark status-bar icons, for a light screen top. */
    public void setBarForWhite() {
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
    }

    /** Light status-bar icons, for a dark screen top. */
    public void setBarForBlack() {
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
    }
}
