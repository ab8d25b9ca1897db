/*
 * Shows how often each of eight chest symptoms was recorded in the current week, month and year,
 * as three pages of a ViewPager. During initBaseView it queries the LitePal MoodInfo table one day
 * at a time. For each date with exactly one record, it reads the record's chest string one
 * character per symptom and counts the positions holding "b". The three count lists go into three
 * DataFragment pages. The tab labels switch pages through listeners that receive this activity. On
 * each page change, the label colours are updated and the cursor image slides from the previous
 * page's offset to the new page's offset.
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

import com.raldator.period_major.bean.DataInfo;
import com.raldator.period_major.bean.MoodInfo;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.period.handlers.ChestFirstTabListener;
import app.period.handlers.ChestLayoutRunnable;
import app.period.handlers.ChestSecondTabListener;
import app.period.handlers.ChestThirdTabListener;
import app.period.handlers.FragmentListPagerAdapter;
import app.period.handlers.PeriodUtils;
import app.period.handlers.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class ChestDataActivity extends BFYBaseActivity {


    public ImageView bottomImage;
    public ViewPager viewPager;
    public ImageView cursor;


    /**
     * Pages in adapter order: index 0 is the week, 1 the month, 2 the year; onPageSelected relies
     * on this order.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Index of the page selected last; onPageSelected uses it as the start point of the cursor
     * slide and then overwrites it.
     */
    public int currentPage = 0;


    public FragmentManager fragmentManager;
    public TextView  periodText, decText, yearText;
    public DataFragment firstFragment, secondFragment, thirdFragment;
    public int year, month,day;
    /**
     * Set once the loading toast has been shown for that page, so the toast appears only on the
     * first visit.
     */
    public boolean secondLoaded;
    public boolean thirdLoaded;

    public int tab0Offset = 0;//滑动条初始的偏移量
    public int tab1Offset;//一个滑动条的偏移量
    public int tab2Offset;

    public LinearLayout widthLayout;
    /**
     * Assigns the flag and returns the same value, so a caller can set it inside an expression.
     */
    public static boolean setThirdLoaded(ChestDataActivity chestDataActivity, boolean b) {
        chestDataActivity.thirdLoaded = b;
        return b;
    }

    public static boolean setSecondLoaded(ChestDataActivity chestDataActivity, boolean b) {
        chestDataActivity.secondLoaded = b;
        return b;
    }

    /**
     * Each list holds eight counters; counter s tallies character s of the chest string, and
     * chestInfos entry s supplies its icon and label.
     */
    public ArrayList<Integer> weekCounts = new ArrayList<>();
    public ArrayList<Integer> monthCounts = new ArrayList<>();
    public ArrayList<Integer> yearCounts = new ArrayList<>();

    public ArrayList<DataInfo> chestInfos = new ArrayList<>();

    @Override
    public int getBaseLayout() { return R.layout.activity_chest_data_pmr;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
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

        findViewById(R.id.cl_home_period).setOnClickListener(new ChestFirstTabListener(this));

        findViewById(R.id.cl_home_dec).setOnClickListener(new ChestSecondTabListener(this));
        findViewById(R.id.cl_home_year).setOnClickListener(new ChestThirdTabListener(this));
        PeriodUtils.expandToCoverScreen(ChestDataActivity.this, bottomImage);
        bottomImage.setImageResource(PeriodUtils.getThemeIcon(PreferenceStore.loadInt("nowTheme", 0)));
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        // Pre-fills every counter with zero so the counting loops can use set(s, get(s) + 1)
        // without growing the lists; the eight slots must match the eight chestInfos entries.
        for (int i=0; i<8; i++) {
            weekCounts.add(0);
            monthCounts.add(0);
            yearCounts.add(0);
        }

        // The case index fixes which symptom each character position of the stored chest string
        // stands for, so reordering these cases changes the meaning of every count.
        for (int i =0 ; i<8; i++) {
            DataInfo mInfo = new DataInfo();
            switch (i) {
                case 0 :
                    mInfo.setImage(R.mipmap.icon_chest_fine);
                    mInfo.setText("一切正常");
                    break;
                case 1 :
                    mInfo.setImage(R.mipmap.icon_chest_engorgement);
                    mInfo.setText("胸部肿胀");
                    break;
                case 2 :
                    mInfo.setImage(R.mipmap.icon_chest_lump);
                    mInfo.setText("胸部硬块");
                    break;
                case 3 :
                    mInfo.setImage(R.mipmap.icon_chest_dimple);
                    mInfo.setText("乳房凹陷");
                    break;
                case 4 :
                    mInfo.setImage(R.mipmap.icon_chest_redness);
                    mInfo.setText("胸部发红");
                    break;
                case 5 :
                    mInfo.setImage(R.mipmap.icon_chest_cracked);
                    mInfo.setText("乳头皲裂");
                    break;
                case 6 :
                    mInfo.setImage(R.mipmap.icon_chest_pain);
                    mInfo.setText("疼痛");
                    break;
                case 7 :
                    mInfo.setImage(R.mipmap.icon_chest_discharge);
                    mInfo.setText("乳头溢液");
                    break;
            }
            chestInfos.add(mInfo);
        }
        Calendar calendar = Calendar.getInstance();
        year =calendar.get(Calendar.YEAR);
        month =calendar.get(Calendar.MONTH)+1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // today is built from the Calendar fields, normalized by PeriodUtils, then parsed back
        // with the yyyy-MM-dd pattern to get a Date for the weekday lookup.
        String today = PeriodUtils.normalizeDate(year + "-" + month + "-" + day);
        Calendar todayCalendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date todayDate = null;
        try {
            todayDate = simpleDateFormat.parse(today);
        } catch (Exception e) {
            e.printStackTrace();
        }

        todayCalendar.setTime(todayDate);
        //  计算当前日期是这周的第几天
        int week = todayCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        // 计算这周的第一天
        String first = "";
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so week is 0 for Sunday; mapping it to
        // 7 makes Monday the first day. Example: on a Wednesday, DAY_OF_WEEK is 4, week is 3, and
        // first is today minus 2 days.
        if(week==0){
            week=7;

        }
        first = PeriodUtils.addDays(today, (-week + 1));

        // Seven dates from first on are queried one by one. Dates with no record, or with more
        // than one, are skipped. A counted record's chest string needs at least eight characters,
        // or substring throws.
        for (int i=0; i<7; i++) {
            List<MoodInfo> alls = LitePal.where("date = ?", PeriodUtils.addDays(first, i)).find(MoodInfo.class);
            if (alls.size() == 1) {
                for (int s = 0; s < weekCounts.size(); s++) {
                    if (alls.get(0).getChest().substring(s, s + 1).equals("b")) {
                        weekCounts.set(s, weekCounts.get(s) + 1);
                    }
                }
            }
        }
        firstFragment = new DataFragment(ChestDataActivity.this, weekCounts, 7, false, chestInfos);
        // The last day of the month, read as a number, is the month's length; Integer.valueOf
        // throws if PeriodUtils returns text that is not a number.
        int daysInMonth = Integer.valueOf(PeriodUtils.lastDayOfMonth(today));
        // Stepping back (day - 1) days gives the 1st of the month. daysInMonth is then used as the
        // count of days to walk.
        String firstDayOfMonth = PeriodUtils.addDays(today, -day + 1);
        for (int  i=0; i<daysInMonth; i++) {
            List<MoodInfo> alls = LitePal.where("date = ?", PeriodUtils.addDays(firstDayOfMonth, i)).find(MoodInfo.class);
            if (alls.size() == 1) {
                for (int s = 0; s < monthCounts.size(); s++) {
                    if (alls.get(0).getChest().substring(s, s + 1).equals("b")) {
                        monthCounts.set(s, monthCounts.get(s) + 1);
                    }
                }
            }
        }
        secondFragment = new DataFragment(ChestDataActivity.this, monthCounts, daysInMonth, true, chestInfos);

        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400. A century year such
        // as one divisible by 100 but not 400 therefore gets 365 days.
        int daysOfYear = 0;
        // The month-start variable is reused to hold January 1 of the current year, the start of
        // the year walk below.
        firstDayOfMonth = year + "-01-01";
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            daysOfYear = 366;
        } else {
            daysOfYear = 365;
        }
        // Runs one database query per day of the year, up to 366, on the thread running
        // initBaseView; the same single-record and string-length rules as the weekly loop apply.
        for (int  i=0; i<daysOfYear; i++) {
            List<MoodInfo> alls = LitePal.where("date = ?", PeriodUtils.addDays(firstDayOfMonth, i)).find(MoodInfo.class);
            if (alls.size() == 1) {
                for (int s = 0; s < yearCounts.size(); s++) {
                    if (alls.get(0).getChest().substring(s, s + 1).equals("b")) {
                        yearCounts.set(s, yearCounts.get(s) + 1);
                    }
                }
            }
        }
        thirdFragment = new DataFragment(ChestDataActivity.this, yearCounts, daysOfYear, true, chestInfos);

        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);
        fragmentManager = getSupportFragmentManager();
        viewPager.setAdapter(new FragmentListPagerAdapter(fragmentManager, fragments));
        // A limit of 2 keeps both neighbours of any page alive, so all three pages stay created
        // and their data is not rebuilt when swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

        viewPager.setOnPageChangeListener(new PageChangeListener());

        // post queues the runnable until the view has been attached and laid out, so widths
        // measured there are real rather than zero.
        widthLayout.post(new ChestLayoutRunnable(this));
    }
    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void initAnylayerShow() {

    }
    /**
     * Recolours the three tab labels so that only the selected one is white, and slides the cursor
     * between tab offsets. The animation depends on both the new page and the previous
     * currentPage.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Stays null unless the new page differs from currentPage; every switch branch assigns
            // it only for a different previous page.
            Animation animation = null;
            switch (i) {
                case 0:

                    periodText.setTextColor(Color.parseColor("#ffffff"));
                    decText.setTextColor(Color.parseColor("#FF8182"));
                    yearText.setTextColor(Color.parseColor("#FF8182"));
                    // Example: moving from the year page to the week page, currentPage is 2, so
                    // the cursor slides from tab2Offset back to 0.
                    if(currentPage==1){
                         animation = new TranslateAnimation(
                                tab1Offset, 0, 0, 0);
                    }else if(currentPage==2){
                          animation = new TranslateAnimation(
                                tab2Offset, 0, 0, 0);
                    }
                    break;
                case 1:
                    // Shows the loading toast only on the first selection of the month page; the
                    // year page does the same with thirdLoaded.
                    if(!secondLoaded){
                        PeriodUtils.showToast(ChestDataActivity.this,"数据加载中...");
                        secondLoaded = true;
                    }
                    periodText.setTextColor(Color.parseColor("#FF8182"));
                    decText.setTextColor(Color.parseColor("#ffffff"));
                    yearText.setTextColor(Color.parseColor("#FF8182"));

                    if(currentPage==0){
                         animation = new TranslateAnimation(
                                0, tab1Offset, 0, 0);
                    }else if(currentPage==2){
                         animation = new TranslateAnimation(
                                tab2Offset, tab1Offset, 0, 0);
                    }
                    break;
                case 2:
                    if(!thirdLoaded){
                        PeriodUtils.showToast(ChestDataActivity.this,"数据加载中...");
                        thirdLoaded = true;
                    }
                    periodText.setTextColor(Color.parseColor("#FF8182"));
                    decText.setTextColor(Color.parseColor("#FF8182"));
                    yearText.setTextColor(Color.parseColor("#ffffff"));
                    // tab0Offset is the initial offset, 0, so this slide starts from the first
                    // tab's position.
                    if(currentPage==0){
                        animation = new TranslateAnimation(
                                tab0Offset, tab2Offset, 0, 0);
                    }else if(currentPage==1){
                         animation = new TranslateAnimation(
                                tab1Offset, tab2Offset, 0, 0);
                    }
                    break;
            }
            // Updated before the animation starts so the next selection measures its slide from
            // this page.
            currentPage = i;
            // setFillAfter keeps the cursor drawn at the end offset after the 100 ms slide;
            // without it, the cursor would jump back to its layout position.
            animation.setFillAfter(true);
            animation.setDuration(100);
            cursor.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
