/*
 * Guide screen where the user picks one of nine themes from a horizontal carousel that snaps to
 * one card at a time. initBaseView configures ScaleLayoutManager and attaches a PagerSnapHelper.
 * It then fills a ThemeImageAdapter with the nine preview icons. The continue button hands the
 * activity to ThemeGuideConfirmListener, and saveTheme writes selectedTheme to the "nowTheme"
 * preference that other screens read to choose their theme artwork.
 */
package com.raldator.period_major.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.R;
import com.raldator.period_major.view.ScaleLayoutManager;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.period.handlers.PeriodUtils;
import app.period.handlers.PreferenceStore;
import app.period.handlers.ThemeGuideConfirmListener;
import app.period.handlers.ThemeImageAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ThemeGuideSelectActivity extends BFYBaseActivity {
    public int currentYear;//当前年
    public int currentMonth;//当前月
    public int currentDay;//当前日
    /**
     * Theme chosen on this screen; nothing in this class changes it from 0, and saveTheme stores 0
     * as 9.
     */
    public int selectedTheme=0;//选择的主题
    /**
     * Set to true in onResume and never reset in this class.
     */
    public boolean resumed;//恢复否
    public RecyclerView recyclerView;//主题列表
    public Button continueButton;//继续按钮
    public ScaleLayoutManager layoutManager;//布局管理器
    public ThemeImageAdapter adapter;//图片适配器
    public List<Integer> themeIcons = new ArrayList<>();//主题图片数组
    @Override
    public int getBaseLayout() {
        return R.layout.activity_theme_guide_select_mpr;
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
        findViewById(R.id.iv_skill_back).setOnClickListener(this::onBackClick);
        continueButton = findViewById(R.id.btn_continue);
        recyclerView = findViewById(R.id.rvContent);
        PeriodUtils.installPressScale(continueButton);
        continueButton.setOnClickListener(new ThemeGuideConfirmListener(this));
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        layoutManager = new ScaleLayoutManager(this, RecyclerView.HORIZONTAL);
        // Item间的间距
        layoutManager.setItemSpace(-20);
        // 是否从尾部开始布局
        layoutManager.setStartFromEnd(false);
        // 设置首个item的透明度
        layoutManager.setStartAlpha(1.0f);
        // 设置最后一个item的透明度
        layoutManager.setEndAlpha(1.0f);
        // 设置item的最小缩放值
        layoutManager.setMinScale(0.8f);
        recyclerView.setLayoutManager(layoutManager);
        // PagerSnapHelper settles every scroll or fling so that one item comes to rest at the
        // centre.
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recyclerView);

        // The order of these adds fixes which carousel position shows which preview image.
        themeIcons.add(R.mipmap.icon_theme_select_1);
        themeIcons.add(R.mipmap.icon_theme_select_2);
        themeIcons.add(R.mipmap.icon_theme_select_3);
        themeIcons.add(R.mipmap.icon_theme_select_4);
        themeIcons.add(R.mipmap.icon_theme_select_5);
        themeIcons.add(R.mipmap.icon_theme_select_6);
        themeIcons.add(R.mipmap.icon_theme_select_7);
        themeIcons.add(R.mipmap.icon_theme_select_8);
        themeIcons.add(R.mipmap.icon_theme_select_9);
        adapter = new ThemeImageAdapter(ThemeGuideSelectActivity.this, themeIcons);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    private void  onBackClick(View v){
        finish();
    }

    /**
     * A value of 0 is overwritten with 9, e.g. 3 stores 3 while 0 ends up as 9. After this call
     * the preference never holds 0.
     */
    public  void  saveTheme(){
        PreferenceStore.saveInt("nowTheme", selectedTheme);
        if (selectedTheme==0){
            PreferenceStore.saveInt("nowTheme", 9);

        }
    }
}
