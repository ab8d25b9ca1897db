package app.jigsaw.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/** The screen size in pixels, filled by init before a photo grid is built. */
public final class DisplayUtil {
    public static Point screenSize;

    private DisplayUtil() {
    }

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenSize = new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
