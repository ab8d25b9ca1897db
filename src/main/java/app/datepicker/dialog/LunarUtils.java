package app.datepicker.dialog;

import com.nlf.calendar.I18n;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.util.LunarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lunar-year facts for the date wheel, read from cn.6tail's lunar calendar.
 */
public class LunarUtils {

    /** The leap month of the lunar year, 0 when it has none. */
    public static int getLeapMonth(int year) {
        return LunarYear.fromYear(year).getLeapMonth();
    }

    /** The month labels of the lunar year, the leap month right after its month. */
    public static List<String> getMonthLabels(int year) {
        List<String> labels = new ArrayList<>();
        for (LunarMonth month : LunarYear.fromYear(year).getMonthsInYear()) {
            labels.add((month.isLeap() ? "\u95f0" : "") + label(LunarUtil.MONTH[Math.abs(month.getMonth())]) + "\u6708");
        }
        return labels;
    }

    public static int getLeapMonthDays(int year) {
        int leap = getLeapMonth(year);
        return leap == 0 ? 0 : LunarMonth.fromYm(year, -leap).getDayCount();
    }

    public static int getDayCount(int year, int month) {
        return LunarMonth.fromYm(year, month).getDayCount();
    }

    /** The day labels of a lunar month of n days. */
    public static List<String> getDayLabels(int n) {
        List<String> labels = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            labels.add(label(LunarUtil.DAY[i]));
        }
        return labels;
    }

    /** The library's tables hold message keys such as "{m.one}" until its messages are loaded. */
    private static String label(String key) {
        return key.startsWith("{") ? I18n.getMessage(key.substring(1, key.length() - 1)) : key;
    }
}
