/*
 * Home screen of the period feature: a two-page ViewPager holding the cycle fragment and the
 * calendar fragment, a sliding indicator under the titles and a theme picture. The static
 * startActivity is the entry point. It switches LitePal to this feature's database, clears the
 * static refresh flags and sends first-time users to CycleLengthActivity instead. On creation,
 * missing cycle records up to today are appended. onResume reapplies a changed theme and reloads
 * both fragments when the refresh flag is set or a stored length differs from its cached copy.
 */
package com.raldator.period_major.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import com.raldator.period_major.bean.MoodInfo;
import com.raldator.period_major.bean.RecordInfo;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.period.handlers.PeriodCalendarFragment;
import app.period.handlers.FragmentListPagerAdapter;
import app.period.handlers.PeriodRecordFragment;
import app.period.handlers.PeriodUtils;
import app.period.handlers.PreferenceStore;

import java.util.ArrayList;
import java.util.Calendar;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

/**
 * 经期首页界面
 */
public class PeriodMajorActivity extends BFYBaseActivity {

    /**
     * Page 0 and page 1 of the pager, added in that order by setupViewPager; the same instances
     * are refreshed later from onResume.
     */
    public PeriodRecordFragment periodFragment = new PeriodRecordFragment();//周期
    public PeriodCalendarFragment decFragment = new PeriodCalendarFragment();//年轮
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public TextView periodTitleText, decTitleText, securityText;//周期和年轮的标题、安全提示
    /**
     * Set once from animalLayout's width after it is posted; it is 0 until then, so an earlier
     * page switch slides the indicator by nothing.
     */
    public int indicatorOffset;//移动指示条的偏移量
    /**
     * 0 or 1. onPageSelected reads it to choose the slide direction and then overwrites it.
     */
    public int currentPage;//当前选中页面
    public ImageView animalImage, bottomImage, settingImage, scrollTodayImage;//底部蹦蹦图和顶部的设置
    public LinearLayout animalLayout;//底部蹦蹦图的布局
    public ViewPager viewPager;
    public FragmentManager fragmentManager;
    /**
     * Both flags are static and reset by startActivity. refresh forces refreshCycleData on the
     * next onResume. refreshPagerFirst switches to page 1 once.
     */
    public static boolean refresh;
    public static boolean refreshPagerFirst;

    public int currentMonth;//当前月份
    public int currentDay;//当前日
    /**
     * cycleLength and periodLength cache the stored preference values, and onResume compares them
     * with preferences to notice changes made on other screens.
     */
    public int cycleLength;//当前姨妈周期长度
    public int periodLength;//当前姨妈周期经期长度
    public int currentYear;//当前年份
    /**
     * Starts at 0, so a stored theme of 0 is never applied by updateTheme and the layout's own
     * picture stays.
     */
    public int themeId;//当前主题id

    /**
     * Static accessors let the listeners below read and write this instance's fields; the setters
     * return the value they store.
     */
    public static LinearLayout getAnimalLayout(PeriodMajorActivity activity) {
        return activity.animalLayout;
    }

    public static ViewPager getViewPager(PeriodMajorActivity activity) {
        return activity.viewPager;
    }

    public static TextView getPeriodTitle(PeriodMajorActivity activity) {
        return activity.periodTitleText;
    }

    public static TextView getDecTitle(PeriodMajorActivity activity) {
        return activity.decTitleText;
    }

    public static ImageView getSettingImage(PeriodMajorActivity activity) {
        return activity.settingImage;
    }

    public static ImageView getScrollTodayImage(PeriodMajorActivity activity) {
        return activity.scrollTodayImage;
    }

    public static int getCurrentPage(PeriodMajorActivity activity) {
        return activity.currentPage;
    }

    public static int setCurrentPage(PeriodMajorActivity activity, int currentPage) {
        activity.currentPage = currentPage;
        return currentPage;
    }

    public static ImageView getAnimalImage(PeriodMajorActivity activity) {
        return activity.animalImage;
    }

    public static int getIndicatorOffset(PeriodMajorActivity activity) {
        return activity.indicatorOffset;
    }

    public static int setIndicatorOffset(PeriodMajorActivity activity, int indicatorOffset) {
        activity.indicatorOffset = indicatorOffset;
        return indicatorOffset;
    }

    /**
     * The database is selected before the next screen runs any LitePal query, and both static
     * flags are cleared, so a previous visit cannot force a refresh or a page switch.
     */
    public static void startActivity(Context context, String security) {
        initDatabase();
        refresh = false;
        refreshPagerFirst = false;
        Intent intent;
        // Until periodFirstInto is cleared, users go through the setup screens starting with
        // CycleLengthActivity; the security extra is passed along either way.
        if (PreferenceStore.loadBoolean("periodFirstInto", true)) {
            intent = new Intent(context, CycleLengthActivity.class);
        } else {
            intent = new Intent(context, PeriodMajorActivity.class);
        }
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    public static void initDatabase() {
        // A named database at version 1 holding the MoodInfo and RecordInfo tables; LitePal.use
        // makes it the one later LitePal calls work on.
        LitePalDB db = new LitePalDB("PeriodMajorDB", 1);
        db.addClassName(MoodInfo.class.getName());
        db.addClassName(RecordInfo.class.getName());
        LitePal.use(db);
    }


    @Override
    public int getBaseLayout() {
        return R.layout.activity_period_major;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        securityText = findViewById(R.id.tvSecurity);
        // The warning appears only on a non-first visit whose security check fails. The flag is
        // read here before the next line clears it, so the first visit never shows the warning.
        if (!PreferenceStore.loadBoolean("periodFirstInto", true) && !SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"))) {
            securityText.setVisibility(View.VISIBLE);
        }
        // Reaching this screen ends the first-entry flow for all later launches.
        PreferenceStore.saveBoolean("periodFirstInto", false);
        PeriodUtils.adjustTopHeight(this, findViewById(R.id.iv_screen));
        setBarForWhite();
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        // bindViews must run first, because expandToCoverScreen uses bottomImage and
        // setupViewPager uses viewPager.
        bindViews();
        PeriodUtils.expandToCoverScreen(this, bottomImage);
        setupViewPager();
        generateRecords();
    }

    public final void bindViews() {
        bottomImage = findViewById(R.id.iv_bottom);
        viewPager = findViewById(R.id.mViewPager);
        periodTitleText = findViewById(R.id.tv_home_period);
        decTitleText = findViewById(R.id.tv_home_dec);
        animalImage = findViewById(R.id.iv_animal);
        animalLayout = findViewById(R.id.ll_animal);
        scrollTodayImage = findViewById(R.id.iv_scroll_today);
        settingImage = findViewById(R.id.iv_home_go_setting);

        // 指示条偏移量为其父布局宽度的一半
        animalLayout.post(new Runnable() {
            @Override
            public void run() {
                // For example, a 400 px wide layout gives an offset of 200.
                indicatorOffset = getAnimalLayout(PeriodMajorActivity.this).getWidth()
                        / 2;
            }
        });

        periodTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getViewPager(PeriodMajorActivity.this).setCurrentItem(0);
            }
        });

        decTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getViewPager(PeriodMajorActivity.this).setCurrentItem(1);
            }
        });
        settingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fast-click guard keeps the settings screen from opening twice.
                if (PeriodUtils.isFastClick()) {
                    return;
                }
                startActivityForResult(new Intent(PeriodMajorActivity.this, PeriodMajorSettingActivity.class), 111);
            }
        });
    }


    public final void setupViewPager() {
        fragments.add(periodFragment);
        fragments.add(decFragment);

        fragmentManager = getSupportFragmentManager();

        viewPager.setAdapter(new FragmentListPagerAdapter(fragmentManager, fragments));
        // With only two pages, a limit of 1 keeps both fragments alive while the other one is
        // shown.
        viewPager.setOffscreenPageLimit(1);

        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (getPeriodTitle(PeriodMajorActivity.this) == null) {
                    return;
                }
                // A slide is built only when the previous page is the other one; it moves the
                // indicator image between x 0 and indicatorOffset.
                Animation animation = null;
                switch (position) {
                    case 0:
                        getPeriodTitle(PeriodMajorActivity.this).setTextColor(0xFFFF8182);
                        getDecTitle(PeriodMajorActivity.this).setTextColor(0xFFFFFFFF);
                        getSettingImage(PeriodMajorActivity.this).setVisibility(View.VISIBLE);
                        // The scroll-to-today icon is hidden on page 0; case 1 does not set its
                        // visibility here.
                        getScrollTodayImage(PeriodMajorActivity.this).setVisibility(View.INVISIBLE);
                        decFragment.collapseDragView();

                        if (getCurrentPage(PeriodMajorActivity.this) == 1) {
                            animation = new TranslateAnimation(getIndicatorOffset(PeriodMajorActivity.this), 0, 0, 0);
                        }
                        break;
                    case 1:
                        getPeriodTitle(PeriodMajorActivity.this).setTextColor(0xFFFFFFFF);
                        getDecTitle(PeriodMajorActivity.this).setTextColor(0xFFFF8182);
                        decFragment.updateScrollIcons();
                        if (getCurrentPage(PeriodMajorActivity.this) == 0) {
                            animation = new TranslateAnimation(0, getIndicatorOffset(PeriodMajorActivity.this), 0, 0);
                        }
                        break;
                }
                setCurrentPage(PeriodMajorActivity.this, position);
                // fillAfter keeps the indicator at its end position after the 100 ms slide, since
                // a view animation does not move the view itself.
                animation.setFillAfter(true);
                animation.setDuration(100);
                getAnimalImage(PeriodMajorActivity.this).startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is checked on every resume, so a change made in settings shows on return.
        updateTheme();

        // Reloads when forced or when a stored length changed elsewhere, e.g. a cached cycle of 28
        // against a stored 30.
        if (refresh || cycleLength != PreferenceStore.loadInt("cycleLength", 0) || periodLength != PreferenceStore.loadInt("periodLength", 0)) {
            refreshCycleData();
        }
        if (refreshPagerFirst) {
            // The flag is cleared before switching, so the page jump happens once per request.
            refreshPagerFirst = false;
            viewPager.setCurrentItem(1);
        }
    }

    // 刷新周期
    public final void refreshCycleData() {
        Log.e("hhc", "更新周期");
        // The flag and both caches are reset first, so the next onResume does not reload again
        // unless something changes.
        refresh = false;
        cycleLength = PreferenceStore.loadInt("cycleLength", 0);
        periodLength = PreferenceStore.loadInt("periodLength", 0);
        periodFragment.updateRingLayout(true);
        periodFragment.refreshCalendarBackground(0);
        periodFragment.rotateRing(270.0, 0.0);
        periodFragment.updateRing();
        decFragment.buildCalendarBackgrounds();
        decFragment.refreshCalendar();
    }

    //更新主题
    public final void updateTheme() {
        // Only a changed theme id is applied, and it updates both the bottom picture and the cycle
        // fragment.
        if (themeId != PreferenceStore.loadInt("nowTheme", 0)) {
            themeId = PreferenceStore.loadInt("nowTheme", 0);
            bottomImage.setImageResource(PeriodUtils.getThemeIcon(themeId));
            periodFragment.applyTheme(themeId);
        }
    }

    //生成后续周期数据
    public final void generateRecords() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the + 1; month and day are joined unpadded, so
        // normalizeDate receives single-digit values as they are.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        cycleLength = PreferenceStore.loadInt("cycleLength", 0);
        periodLength = PreferenceStore.loadInt("periodLength", 0);

        String currentDate = PeriodUtils.normalizeDate(currentYear + "-" + currentMonth + "-" + currentDay);
        // While a record exists and isOnOrAfter(today, "lastDayForever") holds, a record dated
        // that day with the current lengths is saved, and "lastDayForever" moves forward
        // cycleLength days. With cycle 28 and that date 60 days back, records are added at 60, 32
        // and 4 days back, and the date ends 24 days ahead. cycleLength must be positive, or the
        // date never advances and the loop does not end.
        while (true) {
            RecordInfo recordInfo = LitePal.findLast(RecordInfo.class);
            if (recordInfo != null) {
                recordInfo.getDate();
                String lastDate = PreferenceStore.loadString("lastDayForever", "");
                if (PeriodUtils.isOnOrAfter(currentDate, PeriodUtils.normalizeDate(lastDate))) {
                    RecordInfo newRecord = new RecordInfo();
                    newRecord.setCycleLength(cycleLength);
                    newRecord.setPeriodLength(periodLength);
                    newRecord.setDate(PeriodUtils.normalizeDate(lastDate));
                    newRecord.save();
                    PreferenceStore.saveString("lastDayForever", PeriodUtils.normalizeDate(PeriodUtils.addDays(lastDate, cycleLength)));
                } else {
                    break;
                }
            } else {
                // With no record stored at all, nothing is appended.
                break;
            }
        }
    }

    //页面关闭
    private void onBackClick(View view) {
        // The back arrow only closes this screen.
        finish();
    }


    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

}
