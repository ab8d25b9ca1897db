/*
 * Shared helpers for the memo screens: two parallel icon tables, a global tap debounce, a Toast
 * shortcut, a scale-down press animation, EventBus posting, and a formatter that describes how far
 * a "yyyy.MM.dd HH:mm" time lies from a reference time.
 */
package app.datepicker.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.raldator.memo.R;

public class MemoUtils {
    /**
     * The large and small tables both hold eleven entries and are indexed in parallel, so keep
     * their order aligned.
     */
    public static int[] iconLargeRes = {R.drawable.jijie_memo, R.drawable.birthday_mm, R.drawable.cat_memo, R.drawable.food_memo, R.drawable.juhui_memo,
            R.drawable.love_memo, R.drawable.sport_memo, R.drawable.jieri_memo,
            R.drawable.travel_memo, R.drawable.weather_memo, R.drawable.work_memo};
    public static int[] iconSmallRes = {R.drawable.jijiesmall_memo, R.drawable.birthdaysmall_memo, R.drawable.catsmall_memo, R.drawable.foodsmall_memo, R.drawable.juhuismall_memo,
            R.drawable.lovesmall_memo, R.drawable.sportsmall_memo, R.drawable.jierismall_memo,
            R.drawable.travelsmall_memo, R.drawable.weathersmall_memo, R.drawable.worksmall_memo};

    public static long lastClickTime;

    /**
     * 防抖
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A refused tap does not move lastClickTime, so the 500 ms window counts from the last
        // accepted tap: taps at 1000, 1300 and 1600 ms return false, true, false. Math.abs also
        // refuses a tap when the clock has moved back by less than 500 ms.
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 显示Toast
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 添加按压效果
     */
    public static void addPressEffect(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The posted restore brings the view back to full size after 500 ms even
                        // if no ACTION_UP arrives, for example on a cancelled gesture.
                        v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (v != null) {
                                    v.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                                }
                            }
                        }, 500);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
    }

    public static void postEvent(int type, Object bean) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(type, bean));
    }

    /**
     * 格式化时间间隔
     *
     * @param monitorTime 监控时间
     * @param todayTime   今天时间
     */
    public static String[] formatTimeDiff(String monitorTime, long todayTime) {
        // 将监控时间字符串转换为时间戳
        long monitorTimeStamp = com.blankj.utilcode.util.TimeUtils.string2Millis(monitorTime, "yyyy.MM.dd HH:mm");
        long interval = 0;
        // This suffix is used when the monitored time is later than todayTime; the else branch
        // swaps in the other one, and equal times also take the else branch.
        String postfix = "\u540e";

        if (monitorTimeStamp > todayTime) {
            // 计算时间差
            interval = monitorTimeStamp - todayTime;
        } else {
            interval = todayTime - monitorTimeStamp;
            postfix = "\u524d";
        }

        // result[0] is the count, result[1] is the unit joined with the suffix, and result[2] is
        // the suffix alone.
        String[] result = new String[3];
        result[2] = postfix;

        // 计算天数、小时数和分钟数
        long day = interval / (1000 * 60 * 60 * 24);
        // Whole days are removed before hours are taken, and whole hours before minutes, so
        // 90,000,000 ms gives 1 day, 1 hour, 0 minutes.
        long hour = (interval - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minute = (interval - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);

        // Only the largest non-zero unit is reported. More than 30 days becomes whole 30-day
        // months, rounded down, so 45 days gives 1. Less than a minute, including equal times,
        // gives an empty count and a fixed text.
        if (day > 0) {
            if (day > 30) {
                result[0] = (int) day / 30 + "";
                result[1] = WheelUtils.joinStrings("\u6708", postfix);
            } else {
                result[0] = (int) day + "";
                result[1] = WheelUtils.joinStrings("\u5929", postfix);
            }
        } else if (hour != 0) {
            result[0] = hour + "";
            result[1] = WheelUtils.joinStrings("\u5c0f\u65f6", postfix);
        } else if (minute != 0) {
            result[0] = minute + "";
            result[1] = WheelUtils.joinStrings("\u5206\u949f", postfix);
        } else {
            result[0] = "";
            result[1] = "\u73b0\u5728";
        }

        return result;
    }
}
