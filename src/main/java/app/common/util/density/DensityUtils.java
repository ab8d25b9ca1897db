package app.common.util.density;

import android.content.res.Resources;

/**
 * Unit conversion with the screen's density.
 */
public class DensityUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
