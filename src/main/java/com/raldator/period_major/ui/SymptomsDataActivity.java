/*
 * Shows how often each of 14 symptoms was recorded this week, this month and this year, as three
 * pages of a swipeable pager with a sliding tab cursor. initBaseView does all the counting before
 * the pages exist. It walks every date of each period and loads the MoodInfo row for that date
 * through LitePal. It tallies the 'b' flags of that row's symptom string into one 14-slot count
 * list per period. Each list goes to its own Data2Fragment together with the shared list of
 * symptom icons and names. Page swipes reach PageChangeListener, which recolours the three tab
 * labels and slides the cursor using the shared currentPage and tab offset fields.
 */
package com.raldator.period_major.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.raldator.period_major.R;
import com.raldator.period_major.bean.DataInfo;
import com.raldator.period_major.bean.MoodInfo;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.period.handlers.FragmentListPagerAdapter;
import app.period.handlers.PeriodUtils;
import app.period.handlers.PreferenceStore;
import app.period.handlers.SymptomsLayoutRunnable;
import app.period.handlers.SymptomsTabClickListener;
import app.period.handlers.SymptomsTabOneClickListener;
import app.period.handlers.SymptomsTabTwoClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class SymptomsDataActivity extends BFYBaseActivity {

    public LinearLayout widthLayout;//屏宽线宽布局
    public ViewPager viewPager;
    public ImageView cursor;//动画图片
    public TextView periodText;//周标签文字
    public TextView decText;//月标签文字
    public TextView yearText;//年标签文字
    public int currentYear;//当前年
    public int currentMonth;//当前月
    public int currentDay;//当前日
    public ArrayList<Fragment> fragments = new ArrayList<>();//Fragment的数组
    public Data2Fragment weekFragment;//选择周的Fragment
    public Data2Fragment monthFragment;//选择月的Fragment
    public Data2Fragment yearFragment;//选择年的Fragment
    public FragmentManager fragmentManager;//Fragment管理器
    /**
     * Index of the page the cursor currently sits under; onPageSelected reads it to choose the
     * animation start, then overwrites it.
     */
    public int currentPage = 0;//当前页
    /**
     * Horizontal cursor positions in pixels, one per tab; tab 0 starts at 0 and all three are used
     * as start or end points of the cursor animations.
     */
    public int tabOffset0 = 0;//Tab1偏移量
    public int tabOffset1;//Tab2偏移量
    public int tabOffset2;//Tab3偏移量

    /**
     * Each list holds 14 counts, one per symptom slot, in the same order as symptomInfoArr, and is
     * filled once in initBaseView.
     */
    public ArrayList<Integer> weekCountData = new ArrayList<>();//一周的症状统计数组
    public ArrayList<Integer> monthCountData = new ArrayList<>();//一月的症状统计数组
    public ArrayList<Integer> yearCountData = new ArrayList<>();//一年的症状统计数组
    public ArrayList<DataInfo> symptomInfoArr = new ArrayList<>();//症状信息数组
    /**
     * Each flag becomes true the first time its page is selected, so the loading toast shows at
     * most once per page.
     */
    public boolean yearLoaded;//年加载否
    public boolean monthLoaded;//月加载否
    public ImageView bottomImage;//底部主题图片

    @Override
    public int getBaseLayout() {
        return R.layout.activity_symptoms_data_pmr;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle bundle) {
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PeriodUtils.adjustTopHeight(this, findViewById(R.id.iv_screen));
        setBarForBlack();
        bottomImage = findViewById(R.id.iv_bottom);
        viewPager = findViewById(R.id.vp_1);
        cursor = findViewById(R.id.cursor);
        widthLayout = findViewById(R.id.ll_getwidth);
        periodText = findViewById(R.id.tv_home_period);
        decText = findViewById(R.id.tv_home_dec);
        yearText = findViewById(R.id.tv_home_year);
        //点击查看周经周期数据
        findViewById(R.id.cl_home_period).setOnClickListener(new SymptomsTabClickListener(this));
        //点击查看月经周期数据
        findViewById(R.id.cl_home_dec).setOnClickListener(new SymptomsTabOneClickListener(this));
        //点击查看年经周期数据
        findViewById(R.id.cl_home_year).setOnClickListener(new SymptomsTabTwoClickListener(this));
        PeriodUtils.expandToCoverScreen(this, bottomImage);
        // The theme index saved under "nowTheme" picks the bottom artwork, falling back to 0 when
        // none was saved.
        bottomImage.setImageResource(PeriodUtils.getThemeIcon(PreferenceStore.loadInt("nowTheme", 0)));
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        //设置每周、月、年默认初始数据
        for (int i = 0; i < 14; i++) {
            weekCountData.add(0);
            monthCountData.add(0);
            yearCountData.add(0);
        }

        //设置症状图片和名称
        for (int i = 0; i < 14; i++) {
            DataInfo info = new DataInfo();
            info.setText(PeriodUtils.getSymptomName(i + 1));
            switch (i) {
                case 0:
                    info.setImage(R.mipmap.icon_symptoms_im_ok);
                    info.setText("一切正常");
                    break;
                case 1:
                    info.setImage(R.mipmap.icon_symptoms_dyspepsia);
                    break;
                case 2:
                    info.setImage(R.mipmap.icon_symptoms_sleeplessness);
                    break;
                case 3:
                    info.setImage(R.mipmap.icon_symptoms_mastodynia);
                    break;
                case 4:
                    info.setImage(R.mipmap.icon_symptoms_fatigued);
                    break;
                case 5:
                    info.setImage(R.mipmap.icon_symptoms_myalgia);
                    break;
                case 6:
                    info.setImage(R.mipmap.icon_symptoms_acne);
                    break;
                case 7:
                    info.setImage(R.mipmap.icon_symptoms_headache);
                    break;
                case 8:
                    info.setImage(R.mipmap.icon_symptoms_constipated);
                    break;
                case 9:
                    info.setImage(R.mipmap.icon_symptoms_nausea);
                    break;
                case 10:
                    info.setImage(R.mipmap.icon_symptoms_diarrhea);
                    break;
                case 11:
                    info.setImage(R.mipmap.icon_symptoms_backache);
                    break;
                case 12:
                    info.setImage(R.mipmap.icon_symptoms_pms);
                    break;
                case 13:
                    info.setImage(R.mipmap.icon_symptoms_dysmenorrhea);
                    break;
            }
            symptomInfoArr.add(info);
        }
        //获取当前日期
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Month and day are unpadded here, e.g. the 5th of month 3 gives "year-3-5"; the
        // normalizeDate result is what the parser below reads as yyyy-MM-dd.
        String currentDate = currentYear + "-" + currentMonth + "-" + currentDay;

        currentDate = PeriodUtils.normalizeDate(currentDate);
        //获取周一的日期
        Calendar todayCalendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date todayDate = null;
        try {
            todayDate = formatter.parse(currentDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        todayCalendar.setTime(todayDate);
        // Calendar counts Sunday as 1, so subtracting 1 gives Monday 1 through Saturday 6 and
        // Sunday 0, which is then moved to 7.
        Integer dayOfWeek = todayCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek == 0) {
            //周日按一周的第七天计算
            dayOfWeek = 7;
        }
        // Offset back to this week's Monday: a Wednesday has dayOfWeek 3, giving -2, and a Sunday
        // gives -6.
        int days = 1 - dayOfWeek;
        String mondayDate = PeriodUtils.addDays(currentDate,days);
        for (int i = 0; i < 7; i++) {
            String nextDate = PeriodUtils.addDays(mondayDate,i);
            // A date is counted only when exactly one record exists for it; no record or several
            // leave the counts unchanged.
            List<MoodInfo> moodInfoList = LitePal.where("date = ?", nextDate).find(MoodInfo.class);
            if (moodInfoList.size() == 1) {
                //更新7天数据
                for (int j = 0; j < weekCountData.size()+1; j++) {
                    String saveData = moodInfoList.get(0).getSymptoms();
                    String flag = saveData.substring(j, j + 1);
                    //判断数据中是否有该症状
                    if (flag.equals("b")){
                        if (j>1){
                            //查看哪个症状增加数据
                            weekCountData.set(j-1,weekCountData.get(j-1)+1);
                        }else {
                            weekCountData.set(j,weekCountData.get(j)+1);

                        }
                    }
                }
            }
        }
        // The week page gets 7 as its day count and false as its flag, while the month and year
        // pages pass true.
        weekFragment = new Data2Fragment(this, weekCountData, 7, false,symptomInfoArr);

        //获取每月的天数
        int monthDayNum = Integer.valueOf(PeriodUtils.lastDayOfMonth(currentDate));
        // Steps back currentDay-1 days to reach the 1st, e.g. on day 17 it moves back 16 days.
        String firstDayOfMonth = PeriodUtils.addDays(currentDate,-currentDay+1);
        for (int i = 0; i < monthDayNum; i++) {
            String nextDate = PeriodUtils.addDays(firstDayOfMonth,i);
            List<MoodInfo> moodInfoList = LitePal.where("date = ?", nextDate).find(MoodInfo.class);
            if (moodInfoList.size() == 1) {
                //更新当月数据
                for (int j = 0; j < monthCountData.size()+1; j++) {
                    String saveData = moodInfoList.get(0).getSymptoms();
                    String flag = saveData.substring(j, j + 1);
                    //判断数据中是否有该症状
                    if (flag.equals("b")){
                        if (j>1){
                            //查看哪个症状增加数据
                            monthCountData.set(j-1,monthCountData.get(j-1)+1);
                        }else {
                            monthCountData.set(j,monthCountData.get(j)+1);

                        }
                    }
                }
            }
        }
        monthFragment = new Data2Fragment(this, monthCountData, monthDayNum, true,symptomInfoArr);
        String firstDayOfYear = currentYear + "-01-01";

        int yearDayNum = 365;//年天数
        // Gregorian leap rule: a year divisible by 4 but not by 100, or divisible by 400, has 366
        // days; a year divisible by 100 but not by 400 keeps 365.
        if (currentYear % 4 == 0 && currentYear % 100 != 0 || currentYear % 400 == 0){
            yearDayNum = 366;
        }
        // Each day is a separate query, so this loop issues 365 or 366 LitePal lookups while the
        // screen is being built.
        for (int i = 0; i < yearDayNum; i++) {
            String nextDate = PeriodUtils.addDays(firstDayOfYear,i);
            List<MoodInfo> moodInfoList = LitePal.where("date = ?", nextDate).find(MoodInfo.class);
            if (moodInfoList.size() == 1) {
                //更新当年数据
                for (int j = 0; j < yearCountData.size()+1; j++) {
                    String saveData = moodInfoList.get(0).getSymptoms();
                    String flag = saveData.substring(j, j + 1);
                    //判断数据中是否有该症状
                    if (flag.equals("b")){
                        if (j>1){
                            //查看哪个症状增加数据
                            yearCountData.set(j-1,yearCountData.get(j-1)+1);
                        }else {
                            yearCountData.set(j,yearCountData.get(j)+1);

                        }
                    }
                }
            }
        }
        yearFragment = new Data2Fragment(this, yearCountData, yearDayNum, true,symptomInfoArr);
        // Pager order is week, month, year; positions 0, 1 and 2 in onPageSelected depend on this
        // order.
        fragments.add(weekFragment);
        fragments.add(monthFragment);
        fragments.add(yearFragment);
        fragmentManager = getSupportFragmentManager();
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps all three pages alive once created, so swiping between them does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // post() queues SymptomsLayoutRunnable to run after the current layout pass, once
        // widthLayout has been measured, and hands it this activity.
        widthLayout.post(new SymptomsLayoutRunnable(this));
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initAnylayerShow() {


    }

    //改变显示的图表动画
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        /**
         * The selected tab label turns white and the other two turn #FF8182, then the cursor
         * slides from the previous page's offset to the new page's offset.
         */
        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
                //设置周的图标
                case 0:
                    periodText.setTextColor(Color.parseColor("#ffffff"));
                    decText.setTextColor(Color.parseColor("#FF8182"));
                    yearText.setTextColor(Color.parseColor("#FF8182"));
                    if (currentPage == 1) {
                        animation = new TranslateAnimation(tabOffset1, 0, 0, 0);
                    } else if (currentPage == 2) {
                        animation = new TranslateAnimation(tabOffset2, 0, 0, 0);
                    }
                    break;
                //设置月的图标
                case 1:
                    // Only the first selection of this page shows the loading toast; the flag then
                    // stays true for the life of the activity.
                    if (monthLoaded == false){
                        PeriodUtils.showToast(SymptomsDataActivity.this,"数据加载中...");
                        monthLoaded = true;
                    }
                    periodText.setTextColor(Color.parseColor("#FF8182"));
                    decText.setTextColor(Color.parseColor("#ffffff"));
                    yearText.setTextColor(Color.parseColor("#FF8182"));
                    if (currentPage == 0) {
                        animation = new TranslateAnimation(0, tabOffset1, 0, 0);
                    } else if (currentPage == 2) {
                        animation = new TranslateAnimation(tabOffset2, tabOffset1, 0, 0);
                    }
                    break;
                //设置年的图标
                case 2:
                    if (yearLoaded == false){
                        PeriodUtils.showToast(SymptomsDataActivity.this,"数据加载中...");
                        yearLoaded = true;
                    }
                    periodText.setTextColor(Color.parseColor("#FF8182"));
                    decText.setTextColor(Color.parseColor("#FF8182"));
                    yearText.setTextColor(Color.parseColor("#ffffff"));
                    if (currentPage == 0) {
                        animation = new TranslateAnimation(tabOffset0, tabOffset2, 0, 0);
                    } else if (currentPage == 1) {
                        animation = new TranslateAnimation(tabOffset1, tabOffset2, 0, 0);
                    }
                    break;
            }
            // currentPage changes only after the start offset has been chosen from its old value.
            currentPage = position;
            // setFillAfter keeps the cursor at the end offset after the 100 ms slide instead of
            // letting it snap back.
            animation.setFillAfter(true);
            animation.setDuration(100);
            cursor.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
