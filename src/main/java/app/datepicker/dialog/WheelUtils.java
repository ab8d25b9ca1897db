/*
 * Small wheel helpers: plain string concatenation for labels, and replacing a wheel's adapter with
 * a RangeWheelAdapter from start to end.
 */
package app.datepicker.dialog;

import com.raldator.memo.wheelview.view.WheelView;

public class WheelUtils {
    /**
     * 拼接
     */
    public static String joinStrings(String s1, String s2) {
        return s1 + s2;
    }

    public static void setRangeAdapter(int start, int end, WheelView wheelView) {
        wheelView.setAdapter(new RangeWheelAdapter(start, end));
    }
}
