package app.mood.calendar.util;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

public class LunarUtils {

    /** The sexagenary date of a solar day, e.g. 甲辰年 丁卯月 壬午日. */
    public static String getGanZhiDate(int year, int month, int day) {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        return lunar.getYearInGanZhiByLiChun() + "年 " + lunar.getMonthInGanZhi() + "月 " + lunar.getDayInGanZhi() + "日";
    }
}
