/*
 * Stand-in for the notch-screen helper (not served by any registry): it lets the window draw into
 * the cutout and reports the cutout's rectangles read from the window insets.
 */
package com.smarx.notchlib;

import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class NotchScreenManager {
    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    public void setDisplayInNotch(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
    }

    /** Answers once the window's insets are known. */
    public void getNotchInfo(Activity activity, NotchScreenCallback callback) {
        View decor = activity.getWindow().getDecorView();
        decor.post(() -> {
            NotchScreenInfo info = new NotchScreenInfo();
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                info.notchRects.addAll(cutout.getBoundingRects());
            }
            info.hasNotch = !info.notchRects.isEmpty();
            callback.onResult(info);
        });
    }

    public interface NotchScreenCallback {
        void onResult(NotchScreenInfo info);
    }

    public static class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects = new ArrayList<>();
    }
}
