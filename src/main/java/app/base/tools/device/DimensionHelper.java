/*
 * Converts dp and sp values to whole pixels using the system display metrics, rounding half up by
 * adding 0.5 before the int cast.
 */
package app.base.tools.device;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversion with the screen's metrics.
 */
public class DimensionHelper {

    public static int dpToPx(int dp) {
        // Example: at density 2.75, 3 dp gives 8.25, plus 0.5 is 8.75, truncated to 8.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public static int spToPx(int sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }
}
