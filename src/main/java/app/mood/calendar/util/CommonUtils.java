package app.mood.calendar.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.smarx.notchlib.NotchScreenManager;

public class CommonUtils {

    /** Shared by every caller, so an accepted click blocks clicks on all views for 500 ms. */
    private static long lastClickTime = 0;

    /** True for a click within 500 ms of the last accepted one; only accepted clicks restart it. */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** Gives the top spacer the notch height, or 10dp without a notch; cached under "screenTopH". */
    public static void adaptScreen(Activity activity, View view) {
        int saved = PreferenceUtil.getInt("screenTopH", 0);
        if (saved > 0) {
            setHeight(view, saved);
            return;
        }
        NotchScreenManager.getInstance().setDisplayInNotch(activity);
        NotchScreenManager.getInstance().getNotchInfo(activity, info -> {
            int height = info.hasNotch && info.notchRects.size() > 0 ? info.notchRects.get(0).bottom : SizeUtils.dp2px(10f);
            PreferenceUtil.put("screenTopH", height);
            setHeight(view, height);
        });
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Lunar facts of a solar day: year, month and day in gan-zhi, the zodiac animal, the week day,
     * and at index 5 the lunar date line, e.g. 农历三月初七.
     */
    public String[] getLunarInfo(int year, int month, int day) {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        return new String[]{lunar.getYearInGanZhi() + "年", lunar.getMonthInGanZhi() + "月", lunar.getDayInGanZhi() + "日",
                lunar.getYearShengXiao(), "星期" + lunar.getWeekInChinese(),
                "农历" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese()};
    }
}
