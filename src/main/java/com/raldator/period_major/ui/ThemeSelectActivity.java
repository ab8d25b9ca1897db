/*
 * Full-screen theme browser that pages through nine ThemeFragment pages, built with theme numbers
 * 1 to 9. The caller chooses the first page shown through the "clickPos" extra. Page changes go to
 * ThemePageChangeListener, which receives this activity and so can reach titleText and the other
 * public fields.
 */
package com.raldator.period_major.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.raldator.period_major.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.period.handlers.FragmentListPagerAdapter;
import app.period.handlers.PeriodUtils;
import app.period.handlers.ThemeFragment;
import app.period.handlers.ThemePageChangeListener;

import java.util.ArrayList;

public class ThemeSelectActivity extends BFYBaseActivity {
    public ArrayList<Fragment> fragments = new ArrayList<>();//页面数组
    public ViewPager viewPager;//viewPager
    public FragmentManager fragmentManager;//管理器
    public FragmentListPagerAdapter pagerAdapter;//页面适配器
    public int initialPos;//开始位置
    public TextView titleText;//标题
    @Override
    public int getBaseLayout() {
        return R.layout.activity_theme_select;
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
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        // A missing extra means 0, and ViewPager clamps an out-of-range index to the first or last
        // page, so 12 opens the ninth theme.
        initialPos = getIntent().getIntExtra("clickPos",0);
        viewPager = findViewById(R.id.viewPager);
        titleText = findViewById(R.id.tv_theme_title);
        // Page p shows theme p+1.
        fragments.add(new ThemeFragment(ThemeSelectActivity.this,1));
        fragments.add(new ThemeFragment(ThemeSelectActivity.this,2));
        fragments.add(new ThemeFragment(ThemeSelectActivity.this,3));
        fragments.add(new ThemeFragment(ThemeSelectActivity.this,4));
        fragments.add(new ThemeFragment(ThemeSelectActivity.this,5));
        fragments.add(new ThemeFragment(ThemeSelectActivity.this,6));
        fragments.add(new ThemeFragment(ThemeSelectActivity.this,7));
        fragments.add(new ThemeFragment(ThemeSelectActivity.this,8));
        fragments.add(new ThemeFragment(ThemeSelectActivity.this,9));
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new FragmentListPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 10 covers the 8 neighbours of any page, so all nine fragments stay alive once
        // created.
        viewPager.setOffscreenPageLimit(10);
        // The listener is attached between the two setCurrentItem calls so that the move to
        // initialPos reports onPageSelected. When initialPos is 0 the item does not change and no
        // selection is reported.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ThemePageChangeListener(this));
        viewPager.setCurrentItem(initialPos);


    }

    @Override
    public void initAnylayerShow() {


    }

    private void  onBackClick(View v){
        finish();
    }

}
