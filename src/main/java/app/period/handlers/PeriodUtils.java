/*
 * Static helpers for the period screens. They map mood, symptom and theme indexes to icons and
 * labels, and they parse, format, compare and shift date strings. They also block rapid repeat
 * clicks and size views to the screen and notch. Most date helpers read fixed character positions
 * of yyyy-MM-dd; normalizeDate pads single-digit months and days so that addDays and
 * daysFromBaseDate accept forms such as 2022-3-5. Shared state is lastClickTime plus the values
 * kept in PreferenceStore under nowTheme and screenTopH.
 */
package app.period.handlers;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.period_major.ui.R;

import com.blankj.utilcode.util.SizeUtils;
import com.smarx.notchlib.NotchScreenManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Class：月经期相关封装
 */
public class PeriodUtils {

    /**
     * Epoch milliseconds of the last accepted click, shared by every caller of isFastClick.
     */
    public static long lastClickTime = 0;

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text,Toast.LENGTH_LONG).show();
    }

    /**
     * Any value above 13 or below 0 falls through to the final icon, so out-of-range indexes never
     * throw.
     */
    public static int getSymptomIcon(int symptom) {
        return symptom == 0 ? R.mipmap.icon_symptoms_im_ok : symptom == 1 ? R.mipmap.icon_symptoms_im_ok : symptom == 2 ? R.mipmap.icon_symptoms_dyspepsia :
                symptom == 3 ? R.mipmap.icon_symptoms_sleeplessness : symptom == 4 ? R.mipmap.icon_symptoms_mastodynia : symptom == 5 ? R.mipmap.icon_symptoms_fatigued :
                        symptom == 6 ? R.mipmap.icon_symptoms_myalgia : symptom == 7 ? R.mipmap.icon_symptoms_acne : symptom == 8 ? R.mipmap.icon_symptoms_headache : symptom == 9 ? R.mipmap.icon_symptoms_constipated :
                                symptom == 10 ? R.mipmap.icon_symptoms_nausea : symptom == 11 ? R.mipmap.icon_symptoms_diarrhea : symptom == 12 ? R.mipmap.icon_symptoms_backache : symptom == 13 ? R.mipmap.icon_symptoms_pms : R.mipmap.icon_symptoms_dysmenorrhea;
    }

    /**
     * Indexes above 12 and negative ones all return the final icon.
     */
    public static int getMoodIcon(int mood) {
        return mood == 0 ? R.mipmap.icon_moods_im_ok : mood == 1 ? R.mipmap.icon_moods_in_love : mood == 2 ? R.mipmap.icon_moods_happy :
                mood == 3 ? R.mipmap.icon_moods_in_love : mood == 4 ? R.mipmap.icon_moods_angry : mood == 5 ? R.mipmap.icon_moods_emotional :
                        mood == 6 ? R.mipmap.icon_moods_worried : mood == 7 ? R.mipmap.icon_moods_forgetful : mood == 8 ? R.mipmap.icon_moods_sad : mood == 9 ? R.mipmap.icon_moods_ill :
                                mood == 10 ? R.mipmap.icon_moods_industrious : mood == 11 ? R.mipmap.icon_moods_excitement : mood == 12 ? R.mipmap.icon_moods_anxious : R.mipmap.icon_moods_disappointed;
    }

    /**
     * Anything outside 0-12 returns the final label, as getMoodIcon does with its final icon.
     */
    public static String getMoodName(int mood) {
        return mood == 0 ? "一切正常" : mood == 1 ? "AD" : mood == 2 ? "开心" :
                mood == 3 ? "热恋中" : mood == 4 ? "生气" : mood == 5 ? "情绪化" : mood == 6 ? "忧虑" :
                        mood == 7 ? "健忘" : mood == 8 ? "伤心" : mood == 9 ? "生病" :
                                mood == 10 ? "勤奋" : mood == 11 ? "激动" : mood == 12 ? "焦虑" : "失落";
    }

    /**
     * Anything outside 0-13 returns the final label.
     */
    public static String getSymptomName(int symptom) {
        return symptom == 0 ? "一切正常" : symptom == 1 ? "AD" : symptom == 2 ? "消化不良" : symptom == 3 ? "失眠" :
                symptom == 4 ? "胸痛" : symptom == 5 ? "疲倦" : symptom == 6 ? "肌肉酸痛" :
                        symptom == 7 ? "痤疮" : symptom == 8 ? "头痛" : symptom == 9 ? "便秘" : symptom == 10 ? "恶心" :
                                symptom == 11 ? "腹泻" : symptom == 12 ? "背痛" : symptom == 13 ? "经前期综合症" : "痛经";
    }

    public static String getThemeName() {
        String themeName = "";
        // Any value without a case, such as the fallback 9 passed here, yields Format, the same as
        // theme 0.
        switch (PreferenceStore.loadInt("nowTheme", 9)) {
            case 0:
            default:
                themeName = "Format";
                break;
            case 1:
                themeName = "Christmas";
                break;
            case 2:
                themeName = "Cetacean";
                break;
            case 3:
                themeName = "Spring";
                break;
            case 4:
                themeName = "Monster";
                break;
            case 5:
                themeName = "Summer";
                break;
            case 6:
                themeName = "Sashimi";
                break;
            case 7:
                themeName = "Flower";
                break;
            case 8:
                themeName = "Mint";
                break;
        }
        return themeName;
    }

    public static int getThemeIcon(int theme) {
        // Theme 0 and any unknown index share the base icon, matching the Format fallback in
        // getThemeName.
        switch (theme) {
            case 1:
                return R.mipmap.ic_test2_christmastheme;
            case 2:
                return R.mipmap.ic_test2_cetaceantheme;
            case 3:
                return R.mipmap.ic_test2_springtheme;
            case 4:
                return R.mipmap.ic_test2_monstertheme;
            case 5:
                return R.mipmap.ic_test2_summertheme;
            case 6:
                return R.mipmap.ic_test2_sashimitheme;
            case 7:
                return R.mipmap.ic_test2_flowertheme;
            case 8:
                return R.mipmap.ic_test2_minttheme;
            case 0:
            default:
                return R.mipmap.ic_test2;
        }
    }


    /**
     * 获取每个月的天数
     *
     * @param month 输入月份（0-11）
     * @param year  年份
     * @return 天数
     */
    public static int daysInMonth(int month, int year) {
        // The month is zero-based, as in java.util.Calendar. For the leap-year rule, month 1 of
        // 1900 gives 28 because 1900 divides by 100 but not by 400, while 2000 gives 29.
        int days;
        switch (month) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
            case 11:
                days = 31;
                break;
            case 1:
                //计算闰年二月天数
                days = (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) ? 29 : 28;
                break;
            case 3:
            case 5:
            case 8:
            case 10:
                days = 30;
                break;
            default:
                // Months outside 0-11 throw instead of returning a guessed length.
                throw new IllegalArgumentException("Invalid Month");
        }
        return days;
    }

    /**
     * 获取每个月最后一天
     *
     * @param date 2022-03
     * @return 天数
     */
    public static String lastDayOfMonth(String date) {
        String days;
        int year = PeriodStringUtils.parseIntRange(date, 0, 4);
        // Unlike daysInMonth, the month here is one-based. A '0' at index 5 marks a padded month
        // such as 2022-03, so only the range 6-7 is parsed.
        int month = date.substring(5, 6).equals("0") ? PeriodStringUtils.parseIntRange(date, 6, 7) : PeriodStringUtils.parseIntRange(date, 5, 7);
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = "31";
                break;
            case 2:
                //计算闰年二月天数
                int day = (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) ? 29 : 28;
                days = String.valueOf(day);
                break;
            case 4:
            case 6:
            case 9:
            case 11:
            // Any month number without a case returns 30 rather than throwing.
            default:
                days = "30";
                break;
        }
        return days;
    }

    /**
     * 格式化2022-3-10 -》2022.03.10
     */
    public static String formatDotDate(String date) {
        // Relies on fixed positions: the year in characters 0-3, then a one- or two-digit month,
        // and a one- or two-digit day at the end. Example: for 2022-3-10 the month slice is "3-",
        // which is padded to 03, and the day slice is 10, giving 2022.03.10.
        String year = date.substring(0, 4);
        String month = date.substring(5, 7);//03
        String realMonth = month.substring(1, 2).equals("-") || month.substring(1, 2).equals(".") ? 0 + month.substring(0, 1) : month;
        String day = date.substring(date.length() - 2, date.length());
        String realDay = day.substring(0, 1).equals("-") || day.substring(0, 1).equals(".") ? 0 + day.substring(1, 2) : day;
        return year + "." + realMonth + "." + realDay;
    }

    /**
     * 2022-3-5 -> 2022-03-05
     *
     * @param date 2022-3-5
     * @return 2022-03-05
     */
    public static String normalizeDate(String date) {
        // Uses the same slicing as formatDotDate but joins with hyphens. For 2022-3-5 it takes
        // "3-" and "-5" and pads both to get 2022-03-05; an already padded date passes through
        // unchanged.
        String year = date.substring(0, 4);
        String month = date.substring(5, 7);//03
        String realMonth = month.substring(1, 2).equals("-") || month.substring(1, 2).equals(".") ? 0 + month.substring(0, 1) : month;
        String day = date.substring(date.length() - 2, date.length());
        String realDay = day.substring(0, 1).equals("-") || day.substring(0, 1).equals(".") ? 0 + day.substring(1, 2) : day;
        return year + "-" + realMonth + "-" + realDay;
    }

    /**
     * 日期减去指定天数
     *
     * @return yyyy-MM-dd
     */
    public static String formatDateMinusDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar is lenient by default, so a day below 1 rolls into the previous month:
        // 2022-03-03 minus 5 gives 2022-02-26. A negative days value moves the date forward.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - days);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * @param date 2022-11-07
     * @return 星期1 ... 星期7
     */
    public static String getWeekdayLabel(String date) {
        Calendar calendar = Calendar.getInstance();
        Date todayTime = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            todayTime = format.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        calendar.setTime(todayTime);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting 1 makes Monday 1, and Sunday's
        // 0 becomes 7, so 2022-11-07, a Monday, gives 星期1.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return "星期" + (dayOfWeek != 0 ? dayOfWeek : 7);
    }

    /**
     * 字符串转数组
     *
     * @param ymd 2022-11-07
     * @return {2022, 11, 7}
     */
    public static int[] parseYmd(String ymd) {
        int[] parts = new int[3];
        parts[0] = PeriodStringUtils.parseIntRange(ymd, 0, 4);
        // Month and day each accept a leading zero: when the tens character is '0', only the units
        // character is parsed.
        parts[1] = ymd.substring(5, 6).equals("0") ? PeriodStringUtils.parseIntRange(ymd, 6, 7) : PeriodStringUtils.parseIntRange(ymd, 5, 7);
        parts[2] = ymd.substring(8, 9).equals("0") ? PeriodStringUtils.parseIntRange(ymd, 9, 10) : PeriodStringUtils.parseIntRange(ymd, 8, 10);
        return parts;
    }

    /**
     * 防止快速点击
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Math.abs also blocks a click when the clock has moved back by less than 500 ms. A
        // blocked click leaves lastClickTime alone, so the window counts from the last accepted
        // click: clicks at 0, 300 and 600 ms return false, true, false.
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 动态设置高度
     */
    public static void adjustTopHeight(Activity activity, View tv) {
        // A positive cached height is applied directly, so the notch query runs only until a
        // height has been stored.
        if (PreferenceStore.loadInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
            layoutParams.height = PreferenceStore.loadInt("screenTopH", 0);
            tv.setLayoutParams(layoutParams);
        } else {
            // setDisplayInNotch is applied before the notch info is requested, and the view's
            // height changes only inside the getNotchInfo callback.
            NotchScreenManager.getInstance().setDisplayInNotch(activity);
            //获取刘海高度
            NotchScreenManager.getInstance().getNotchInfo(activity, cutoutInfo -> {
                ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
                // With no notch, or no notch rectangle, 20 dp is used.
                // Otherwise the bottom of the first notch rectangle is used. Both results are cached.
                if (!cutoutInfo.hasNotch || cutoutInfo.notchRects.size() <= 0) {
                    // 20 dp is converted to pixels for the current density before caching, so the
                    // stored value is in pixels, as in the notch case.
                    int h = SizeUtils.dp2px(20.0F);
                    PreferenceStore.saveInt("screenTopH", h);
                    layoutParams.height = SizeUtils.dp2px(20.0F);
                } else {//动态设置刘海高度
                    layoutParams.height = cutoutInfo.notchRects.get(0).bottom;
                    PreferenceStore.saveInt("screenTopH", layoutParams.height);
                }
                tv.setLayoutParams(layoutParams);
            });
        }
    }

    /**
     * 将视图设为正方形，边长取（屏幕宽度 + 200）与（屏幕高度 + 状态栏高度 + 200）中的较大者
     */
    public static void expandToCoverScreen(Activity activity, View view) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the platform dimen resource is absent, -1 is used, which lowers the height
        // candidate by one pixel.
        int statusBarHeight = resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : -1;
        // The cast requires the view's layout params to be ConstraintLayout.LayoutParams, which
        // means a ConstraintLayout parent; any other parent throws a ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels + 200;
        int height = metrics.heightPixels + statusBarHeight + 200;
        // Example: a 1080 x 2340 display with a 63 px status bar gives 1280 and 2603, so the view
        // becomes a 2603 px square, larger than the screen in both directions.
        if (width > height) {
            layoutParams.width = width;
            layoutParams.height = width;
        } else {
            layoutParams.width = height;
            layoutParams.height = height;
        }
        view.setLayoutParams(layoutParams);
    }

    public static boolean isOnOrAfter(String date, String date2) {
        int year = PeriodStringUtils.parseIntRange(date, 0, 4);
        // Both arguments must be zero-padded yyyy-MM-dd, since month and day are cut from fixed
        // positions 5-6 and 8-9.
        String realMonth = date.substring(5, 7);
        String realDay = date.substring(8, 10);
        int month = Integer.valueOf(realMonth.substring(0, 1).equals("0") ? realMonth.substring(1, 2) : realMonth);
        int day = Integer.valueOf(realDay.substring(0, 1).equals("0") ? realDay.substring(1, 2) : realDay);
        int year1 = PeriodStringUtils.parseIntRange(date2, 0, 4);
        String realMonth1 = date2.substring(5, 7);
        String realDay1 = date2.substring(8, 10);
        int month1 = Integer.valueOf(realMonth1.substring(0, 1).equals("0") ? realMonth1.substring(1, 2) : realMonth1);
        int day1 = Integer.valueOf(realDay1.substring(0, 1).equals("0") ? realDay1.substring(1, 2) : realDay1);
        // True when date is the same day as date2 or later. && binds tighter than ||, so days are
        // compared only within the same month. Example: 2022-03-10 against 2022-03-10 is true, and
        // against 2022-04-01 it is false.
        return year > year1 || (year == year1 && (month > month1 || (month == month1) && day >= day1));
    }

    /**
     * 获取星期，扣去天数
     */
    public static int adjustByWeekday(String date, int days) {
        // An unparseable date goes to the catch block and returns days unchanged.
        int adjustedDays = days;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date datetime = dateFormat.parse(date);
            Calendar cal2 = Calendar.getInstance();
            // 使用给定的 Date 设置此 Calendar 的时间
            cal2.setTime(datetime);
            // 指示一个星期中的某天。
            if (cal2.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                adjustedDays = days - 1;
            }
            if (cal2.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                adjustedDays = days + 2;
            }
            if (cal2.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
                adjustedDays = days + 0;
            }
            if (cal2.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
                adjustedDays = days + 1;
            }
            if (cal2.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
                adjustedDays = days + 2;
            }
            if (cal2.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                adjustedDays = days + 0;
            }
            if (cal2.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                adjustedDays = days - 2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return adjustedDays;
    }

    /**
     * 日期加减天数，每次最多 20 天以免毫秒数溢出
     *
     * @param startDate 2022-6-8
     * @param addDay    天数，可为负
     * @return yyyy-MM-dd
     */
    public static String addDays(String startDate, int addDay) {
        // Normalizing first lets inputs like 2022-6-8 split on hyphens into the year, month and
        // day fields.
        startDate = normalizeDate(startDate);
        // Large shifts recurse in 20-day steps. Example: 45 days from 2022-06-08 steps to
        // 2022-06-28, then to 2022-07-18, then adds the remaining 5 to reach 2022-07-23.
        if (addDay > 20) {
            String s = addDays(startDate, 20);
            String s1 = s.substring(0, 4);
            String s2 = s.substring(5, 7);
            String s3 = s.substring(8, 10);
            return addDays(s1 + "-" + s2 + "-" + s3, addDay - 20);
        } else if (addDay < -20) {
            String s = addDays(startDate, -20);
            String s1 = s.substring(0, 4);
            String s2 = s.substring(5, 7);
            String s3 = s.substring(8, 10);
            return addDays(s1 + "-" + s2 + "-" + s3, addDay + 20);
        } else {
            Calendar calendar = Calendar.getInstance();
            String[] split = startDate.split("-");
            // Calendar.set keeps the current time of day, and the month is converted to
            // zero-based.
            calendar.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
            long time = calendar.getTimeInMillis();
            // The product is computed in int, so it stays correct only within the 20-day step. 20
            // days is 1,728,000,000 ms, below Integer.MAX_VALUE, while 25 days would exceed it.
            calendar.setTimeInMillis(time + addDay * 1000 * 60 * 60 * 24);
            // Month and day are padded to two digits so the result matches yyyy-MM-dd and can be
            // fed back into the recursive steps.
            String month = calendar.get(Calendar.MONTH) + 1 < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1) + "";
            String day = calendar.get(Calendar.DATE) < 10 ? "0" + calendar.get(Calendar.DATE) : calendar.get(Calendar.DATE) + "";
            return calendar.get(Calendar.YEAR) + "-" + month + "-" + day;
        }
    }

    /**
     * 与 2019-01-31 相差的天数
     */
    public static int daysFromBaseDate(String date) {
        String normalized = normalizeDate(date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date target = null;
        Date base = null;
        try {
            // Both strings are parsed by the same format in the default time zone, so the base and
            // the target are each midnight in that zone.
            base = format.parse("2019-01-31");
            target = format.parse(normalized);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The absolute value means dates on either side of the base give positive counts, for
        // example 2019-01-30 and 2019-02-01 both give 1. The difference is rounded to whole days,
        // so the hour a daylight-saving change adds or removes does not drop a day.
        return (int) Math.round(Math.abs(target.getTime() - base.getTime()) / 86400000.0);
    }

    /**
     * 生成图案字符串：前 plus 位为 b，其余为 a，长度足够时中段替换为 c/d 标记
     */
    public static String buildPattern(int plus, int length) {
        // The result is always length characters long: the first plus are b and the rest are a.
        // After that, the stretch between plus and the last 9 characters may be rewritten.
        StringBuilder patternTextBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            if (i < plus) {
                patternTextBuilder.append("b");
            } else {
                patternTextBuilder.append("a");
            }
        }
        String patternText = patternTextBuilder.toString();
        // A rewrite needs more than 9 characters after the b's. The last 9 a's are always kept,
        // and the middle segment runs from plus to length - 9, so it holds at least one character.
        if (length - plus > 9) {
            if (patternText.length() >= (length - 9)) {
                String substring = patternText.substring(plus, length - 9);
                // A segment longer than 10 keeps its leading a's and ends in cccccdcccc. Example:
                // plus 0 and length 25 give a 16-character segment, so the result is 6 a's, then
                // cccccdcccc, then the 9-a tail.
                if (substring.length() > 10) {
                    String leading = substring.substring(0, substring.length() - 10);
                    substring = leading + "cccccdcccc";
                } else {
                    // A segment of 6 to 10 becomes c's followed by dcccc. Example: plus 2 and
                    // length 20 give a 9-character segment ccccdcccc, so the result is
                    // bbccccdccccaaaaaaaaa.
                    if (substring.length() > 5) {
                        StringBuilder ccc = new StringBuilder();
                        for (int i = 0; i < substring.length() - 5; i++) {
                            ccc.append("c");
                        }
                        substring = ccc.toString() + "dcccc";
                    } else {
                        // A segment of 1 to 5 becomes d followed by one fewer c than its length.
                        if (substring.length() == 5) {
                            substring = "dcccc";
                        } else if (substring.length() == 4) {
                            substring = "dccc";
                        } else if (substring.length() == 3) {
                            substring = "dcc";
                        } else if (substring.length() == 2) {
                            substring = "dc";
                        } else if (substring.length() == 1) {
                            substring = "d";
                        }
                    }
                }
                // Joins the b prefix, the rewritten segment and the final 9 characters, so the
                // total still equals length.
                patternText = patternText.substring(0, plus) + substring + patternText.substring(patternText.length() - 9, patternText.length());
            }
        }
        return patternText;
    }

    public static void installAutoRestorePressScale(View v) {
        // A view holds only one touch listener, so this replaces any listener already on the view,
        // including one set by installPressScale.
        v.setOnTouchListener(new AutoRestoreScaleTouchListener());
    }

    public static void installPressScale(View v) {
        // Replaces any existing touch listener, including one set by installAutoRestorePressScale.
        v.setOnTouchListener(new ScaleTouchListener());
    }
}
