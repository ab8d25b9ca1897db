/*
 * Main calendar screen with a month calendar, a row of five mood icons whose choice is saved per
 * day, and three panels that open other screens. The chosen day lives in the "choose_day"
 * preference. When it changes, updateDayData parses it into year, month and day, computes lunar
 * info and starts a worker thread. That thread downloads the day's almanac page and, back on the
 * UI thread, stores its suitable and avoid lists in moodBean. The almanac panel bundles moodBean
 * with the day's ganzhi date, weekday and festival and opens LunarCalendarActivity.
 */
package com.raldator.moodcalendar.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.moodcalendar.R;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.haibin.calendarview.CalendarView;

import app.mood.calendar.util.MoodCalendarBean;
import app.mood.calendar.util.LunarUtils;
import app.mood.calendar.util.CommonUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MoodCalendarActivity extends BFYBaseActivity {


    public CalendarView calendarView;
    public TextView tvTitle;
    public ImageView ivLastMonth;
    public ImageView ivNextMonth;
    public ImageView ivBack;
    public TextView tvChooseMoodSentence;
    public ImageView ivVeryHappyMood;
    public ImageView ivNoBadHappyMood;
    public ImageView ivNoGoodHappyMood;
    public ImageView ivAngryMood;
    public ImageView ivSadMood;
    public ImageView ivChooseVeryHappy;
    public ImageView ivChooseNoBad;
    public ImageView ivChooseNoGood;
    public ImageView ivChooseAngry;
    public ImageView ivChooseSad;
    public ConstraintLayout cslStatutoryHolidays;
    public ConstraintLayout cslTwentyFourSolarTerms;
    public ConstraintLayout cslYellowCalendarTheDay;
    /**
     * Parsed from "choose_day" by updateDayData and by the almanac click. dayUrl reads them, so
     * they also decide which fetch result is kept.
     */
    public int year, month, day;
    /**
     * Reset to null by each updateDayData call and stays null until that day's fetch finishes. If
     * the almanac screen opens before then, it receives null and leaves its texts unset.
     */
    public MoodCalendarBean moodBean;
    /**
     * Filled by CommonUtils.getLunarInfo; only element 5 is read here, as the "str" extra.
     */
    public String[] lunarInfo;
    /**
     * Static, so every instance of this screen shares it. The select listener copies the tapped
     * day's festival fields into it, and the almanac click reads them.
     */
    public static com.haibin.calendarview.Calendar selectedDay = new com.haibin.calendarview.Calendar();

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Dispatches every click except back by view id. The month arrows and the three panels ignore
     * taps that CommonUtils.isFastClick flags; the mood icons do not, and map in icon order to
     * positions 0 to 4.
     */
    private void onViewClick(View view) {
        if (view.getId() == R.id.iv_last_month) {
            if (CommonUtils.isFastClick()) {
                return;
            }
            calendarView.scrollToPre(false);
        } else if (view.getId() == R.id.iv_next_month) {
            if (CommonUtils.isFastClick()) {
                return;
            }
            calendarView.scrollToNext(false);
        } else if (view.getId() == R.id.iv_very_happy_mood) {
            selectMood(0);
        } else if (view.getId() == R.id.iv_no_bad_happy_mood) {
            selectMood(1);
        } else if (view.getId() == R.id.iv_no_good_happy_mood) {
            selectMood(2);
        } else if (view.getId() == R.id.iv_angry_mood) {
            selectMood(3);
        } else if (view.getId() == R.id.iv_sad_mood) {
            selectMood(4);
        } else if (view.getId() == R.id.csl_statutory_holidays) {
            if (CommonUtils.isFastClick()) {
                return;
            }
            startActivity(new Intent(this, StatutoryHolidaysActivity.class));
        } else if (view.getId() == R.id.csl_twenty_four_solar_terms) {
            if (CommonUtils.isFastClick()) {
                return;
            }
            startActivity(new Intent(this, TwentyFourActivity.class));
        } else if (view.getId() == R.id.csl_yellow_calendar_the_day) {
            if (CommonUtils.isFastClick()) {
                return;
            }
            // Re-reads the selected day from the preference, defaulting to today in the same
            // format. Splitting on the dot gives three unpadded numbers, year first.
            String[] s = PreferenceUtil.getString("choose_day", dateFormat.format(new Date())).split("\\.");
            year = Integer.parseInt(s[0]);
            month = Integer.parseInt(s[1]);
            day = Integer.parseInt(s[2]);
            String festival = "";
            Log.e("2313123", "updateData: " + PreferenceUtil.getString("choose_day", ""));
            CommonUtils commonUtils = new CommonUtils();
            String ganZhiDate = LunarUtils.getGanZhiDate(year, month, day);
            // Festival priority is solar term, then Gregorian festival, then traditional festival.
            // If all three are empty the extra is an empty string, and the details screen hides
            // its label.
            if (!TextUtils.isEmpty(selectedDay.getSolarTerm())) {
                festival = selectedDay.getSolarTerm();
            } else if (!TextUtils.isEmpty(selectedDay.getGregorianFestival())) {
                festival = selectedDay.getGregorianFestival();
            } else if (!TextUtils.isEmpty(selectedDay.getTraditionFestival())) {
                festival = selectedDay.getTraditionFestival();
            }
            lunarInfo = commonUtils.getLunarInfo(year, month, day);
            // Built without zero padding. SimpleDateFormat ignores the pattern letter count when
            // parsing numbers, so "MM" still accepts a one-digit month. If parsing fails, the
            // calendar keeps the current time and the weekday shown is today's.
            String str = "" + year + "-" + month + "-" + day;
            String dateStr;
            String week = "星期";

            //1.创建时间格式对象
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            try {
                //2.把字符串时间转换为Calendar对象
                calendar.setTime(sdf.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            //时间 返回值表示给定的Calendar对象的一个属性值
            //参数表示给定的Calendar对象的日历字段（对应字段表中查询）
            if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
                //表示星期天
                week = week + "天";
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
                week += "一";
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
                week += "二";
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
                week += "三";
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
                week += "四";
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
                week += "五";
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
                week += "六";
            }
            // The ganzhi date, a space and the weekday string; this is passed as the "gz" extra.
            dateStr = ganZhiDate + " " + week;

            // moodBean goes in a Bundle as a Serializable and may still be null. The three strings
            // go as plain extras under the keys LunarCalendarActivity reads.
            Intent intent = new Intent(this, LunarCalendarActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("MoodCalendarBean",moodBean);
            intent.putExtras(bundle);
            intent.putExtra("str", lunarInfo[5]);
            intent.putExtra("gz", dateStr);
            intent.putExtra("festival", festival);
            startActivity(intent);
        }
    }

    // 从黄历网页获取当天宜忌
    private void fetchDayDetails() {
        // Runs on the worker thread started by startFetchThread. The URL is captured once so that
        // the result can later be compared with the day selected when it arrives.
        Element doc;
        try {
            String url = dayUrl();
            doc = Jsoup.connect(url).get();
            Elements suitableItems = doc.getElementsByClass("suitable_con huanglisuoyi");
            Elements avoidItems = doc.getElementsByClass("suitable_con huanglisuoji");
            ArrayList<Element> footers = doc.getElementsByClass("kalendar_foot_global");

            MoodCalendarBean bean = new MoodCalendarBean();
            // Elements.text joins the matched elements' text with single spaces;
            // LunarCalendarActivity later turns each space into " / ".
            bean.suitable = suitableItems.text();
            bean.avoid = avoidItems.text();
            // Throws when the page has no footer element. The general catch below then shows the
            // error toast and no bean is stored.
            Element element = footers.get(0);
            element.text();

            // Assigned on the UI thread, the same thread that reads moodBean when the details
            // screen is opened, and only while the fetched day is still the selected one.
            runOnUiThread(() -> {
                if (url.equals(dayUrl())) {
                    setMoodBean(bean);
                }
            });
        } catch (IOException e) {
            // Both catches show the same toast, and moodBean stays null for this day.
            ToastUtils.showShort("获取数据出错！");
        }catch (Exception e){
            ToastUtils.showShort("获取数据出错！");
        }
    }

    /** The almanac page of the selected day; the site's address is the setting "almanac.base". */
    private String dayUrl() {
        // Reads year, month and day at call time, so the string changes once the selection
        // changes. fetchDayDetails relies on that to drop stale results; the date parts are
        // unpadded.
        return System.getProperty("almanac.base", "https://www.zgjm.org") + "/huangli/" + year + "-" + month + "-" + day + ".html";
    }

    /**
     * Starts this screen with the "security" extra. initBaseView passes that extra, together with
     * the package name, to SecurityVerify.securityPackageName.
     */
    public static void startActivity(Context context, String security) {
        Intent intent = new Intent(context, MoodCalendarActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public void onPrepareCreate() {

    }

    /**
     * Each call starts a new thread, and earlier threads are not cancelled. Quick successive
     * selections can therefore overlap; only a fetch whose URL still matches the selected day is
     * applied.
     */
    public final void startFetchThread() {
        new Thread(this::fetchDayDetails).start();
    }

    public List<String> moodSentences = new ArrayList<>();
    /**
     * Format of the "choose_day" and "clickTime" values. The select listener builds the same
     * unpadded year.month.day form by hand, so equal days always give equal strings.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d");

    /**
     * Restores the saved mood only if it was saved today; otherwise it selects position 0.
     * selectMood then rewrites "clickTime" to today, so a reset to 0 also becomes today's saved
     * mood.
     */
    public final void restoreMood() {
        String today = dateFormat.format(new Date());
        // The default is not in the dot format, so with no saved time it never equals today and
        // position 0 is chosen.
        String clickTime = PreferenceUtil.getString("clickTime", "2022:4:27");
        int savedMood = PreferenceUtil.getInt("chooseMood", 0);
        if (clickTime != null) {
            if (today.equals(clickTime)) {
                selectMood(savedMood);
            } else {
                selectMood(0);
            }
        } else {
            selectMood(0);
        }
    }

    /**
     * Parses "choose_day" into year, month and day and clears moodBean, so the details screen
     * cannot receive the previous day's lists. It then refreshes lunarInfo and starts a fetch. It
     * must run after setupCalendar, which writes that preference.
     */
    public final void updateDayData() {
        String[] s = PreferenceUtil.getString("choose_day", dateFormat.format(new Date())).split("\\.");
        year = Integer.parseInt(s[0]);
        month = Integer.parseInt(s[1]);
        day = Integer.parseInt(s[2]);
        moodBean = null;
        Log.e("2313123", "updateData: " + PreferenceUtil.getString("choose_day", ""));
        CommonUtils commonUtils = new CommonUtils();
        LunarUtils.getGanZhiDate(year, month, day);
        lunarInfo = commonUtils.getLunarInfo(year, month, day);
        Log.e("2313123", "initBaseView: " + Arrays.toString(lunarInfo));
        startFetchThread();
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_mood_calendar;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The security label is hidden when SecurityVerify.securityPackageName returns true for
        // this package and the passed extra, and shown otherwise.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(getPackageName(),
                getIntent().getStringExtra("security")) ? View.GONE : View.VISIBLE);
        setBarForWhite();
        CommonUtils.adaptScreen(this, findViewById(R.id.iv_screen));

        // Order matters. moodSentences and the indicator views must exist before restoreMood calls
        // selectMood. bindViews runs setupCalendar, which stores today as "choose_day" before
        // updateDayData reads it.
        initMoodSentences();

        bindViews();

        updateDayData();
        restoreMood();
    }

    /**
     * Static hop used from the anonymous select listener inside setupCalendar.
     */
    public static void refreshData(MoodCalendarActivity activity) {
        activity.updateDayData();
    }

    @SuppressLint("SetTextI18n")
    public final void setupCalendar(CalendarView calendarView, TextView tvTitle) {
        // Resets the selection to today every time the calendar is set up, overriding any day
        // saved on an earlier visit.
        PreferenceUtil.put("choose_day", dateFormat.format(new Date()));
        String time = dateFormat.format(new Date());
        String[] s = time.split("\\.");
        tvTitle.setText(s[0] + "年" + s[1] + "月");
        // Days are selectable from January 1 of the year a hundred years before the current one
        // through the end of the fixed upper year.
        calendarView.setRange(Integer.parseInt(s[0]) - 100, 1, 1, 2099, 12, 31);
        calendarView.update();
        calendarView.setOnMonthChangeListener((year, month) -> tvTitle.setText(year + "年" + month + "月"));
        // Returning false blocks no day from selection, and the click callback does nothing.
        calendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
            @Override
            public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {

                return false;
            }

            @Override
            public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {

            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // The festival fields are copied into selectedDay before the check below, so they
                // stay current even when the same day is tapped again. If the day already equals
                // "choose_day", nothing more happens. Otherwise the day is stored, the calendar
                // redrawn, the title set to that month, and the day's data refreshed.
                String date = "" + calendar.getYear() + "." + calendar.getMonth() + "." + calendar.getDay();
                selectedDay.setGregorianFestival(calendar.getGregorianFestival());
                selectedDay.setSolarTerm(calendar.getSolarTerm());
                selectedDay.setTraditionFestival(calendar.getTraditionFestival());
                if (PreferenceUtil.getString("choose_day", date).equals(date)) {
                    return;
                }
                PreferenceUtil.put("choose_day", date);
                calendarView.update();
                tvTitle.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
                refreshData(MoodCalendarActivity.this);
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }
        });
        // After the select listener, so that selecting today fills selectedDay.
        calendarView.scrollToCurrent();
    }

    @Override
    public void initAnylayerShow() {

    }

    /**
     * Appends on every call; initBaseView calls it once, so the list holds five entries.
     */
    public final void initMoodSentences() {
        moodSentences.add("心情愉悦的一天");
        moodSentences.add("今天还不错哦");
        moodSentences.add("平淡的一天");
        moodSentences.add("别让愤怒遮住了阳光");
        moodSentences.add("你很好，别难过");
    }

    /**
     * Called only from the UI-thread callback in fetchDayDetails.
     */
    private void setMoodBean(MoodCalendarBean bean) {
        moodBean = bean;
    }

    /**
     * Positions 0 to 4 must match the indicator order and the five sentences in moodSentences. An
     * out-of-range value throws at moodSentences.get after both preferences are already written.
     */
    public final void selectMood(int position) {
        ivChooseVeryHappy.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        ivChooseNoBad.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        ivChooseNoGood.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
        ivChooseAngry.setVisibility(position == 3 ? View.VISIBLE : View.INVISIBLE);
        ivChooseSad.setVisibility(position == 4 ? View.VISIBLE : View.INVISIBLE);
        // Saving today's date with the position lets restoreMood keep this choice for the rest of
        // the same day only.
        PreferenceUtil.put("clickTime", dateFormat.format(new Date()));
        PreferenceUtil.put("chooseMood", position);
        tvChooseMoodSentence.setText(moodSentences.get(position));
    }

    public final void bindViews() {
        calendarView = findViewById(R.id.calendarView);
        tvTitle = findViewById(R.id.tv_title);
        ivLastMonth = findViewById(R.id.iv_last_month);
        ivNextMonth = findViewById(R.id.iv_next_month);
        ivBack = findViewById(R.id.iv_back);
        tvChooseMoodSentence = findViewById(R.id.tv_choose_mood_sentence);
        ivVeryHappyMood = findViewById(R.id.iv_very_happy_mood);
        ivNoBadHappyMood = findViewById(R.id.iv_no_bad_happy_mood);
        ivNoGoodHappyMood = findViewById(R.id.iv_no_good_happy_mood);
        ivAngryMood = findViewById(R.id.iv_angry_mood);
        ivSadMood = findViewById(R.id.iv_sad_mood);
        ivChooseVeryHappy = findViewById(R.id.iv_choose_very_happy);
        ivChooseNoBad = findViewById(R.id.iv_choose_no_bad);
        ivChooseNoGood = findViewById(R.id.iv_choose_no_good);
        ivChooseAngry = findViewById(R.id.iv_choose_angry);
        ivChooseSad = findViewById(R.id.iv_choose_sad);
        cslStatutoryHolidays = findViewById(R.id.csl_statutory_holidays);
        cslTwentyFourSolarTerms = findViewById(R.id.csl_twenty_four_solar_terms);
        cslYellowCalendarTheDay = findViewById(R.id.csl_yellow_calendar_the_day);

        ivBack.setOnClickListener(this::onBackClick);
        View.OnClickListener listener = this::onViewClick;
        // setupCalendar needs calendarView and tvTitle, found above. It also registers the select
        // listener and scrolls the calendar to today.
        setupCalendar(calendarView, tvTitle);
        ivLastMonth.setOnClickListener(listener);
        ivNextMonth.setOnClickListener(listener);
        ivVeryHappyMood.setOnClickListener(listener);
        ivNoBadHappyMood.setOnClickListener(listener);
        ivNoGoodHappyMood.setOnClickListener(listener);
        ivAngryMood.setOnClickListener(listener);
        ivSadMood.setOnClickListener(listener);
        cslStatutoryHolidays.setOnClickListener(listener);
        cslTwentyFourSolarTerms.setOnClickListener(listener);
        cslYellowCalendarTheDay.setOnClickListener(listener);
    }
}
