/*
 * Settings screen that shows the stored period length, cycle length and theme name, and makes each
 * of the three rows tappable. initBaseView wires the rows to their click listeners and fills the
 * theme list with nine icon resources. onResume re-reads the lengths from PreferenceStore and the
 * theme name from PeriodUtils each time the screen returns to the front, so values changed while
 * another screen was showing appear without rebuilding the view. Theme selection starts through
 * startThemeSelect with request code 11, and a 1135 result from that screen closes this one too.
 */
package com.raldator.period_major.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.period.handlers.CycleLengthOpenListener;
import app.period.handlers.PeriodMajorSettingListener;
import app.period.handlers.PeriodLengthOpenListener;
import app.period.handlers.ThemeSettingClickListener;
import app.period.handlers.PeriodUtils;
import app.period.handlers.PreferenceStore;
import app.period.handlers.ThemeAdapter;

import java.util.ArrayList;
import java.util.List;

public class PeriodMajorSettingActivity extends BFYBaseActivity {
    /**
     * Refreshed from the "cycleLength" preference in every onResume; 0 when nothing is stored.
     */
    public int cycleLength;
    public int periodLength;
    public ConstraintLayout periodLengthLayout;
    public ConstraintLayout cycleLengthLayout;
    public ConstraintLayout themeLayout;
    public TextView periodLengthText;
    public TextView cycleLengthText;
    public TextView themeText;
    public RecyclerView themeRecycler;
    public List<Integer> themeIcons = new ArrayList<>();
    public ThemeAdapter themeAdapter;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_period_major_setting;
    }
    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PeriodUtils.adjustTopHeight(this, findViewById(R.id.iv_screen));
        setBarForBlack();
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);

        periodLengthLayout = findViewById(R.id.cl_setting_period_length);
        cycleLengthLayout = findViewById(R.id.cl_setting_cycle_length);
        themeLayout = findViewById(R.id.cl_setting_theme);
        periodLengthText = findViewById(R.id.tv_setting_period_length);
        cycleLengthText = findViewById(R.id.tv_setting_theme_cycle_length);
        themeText = findViewById(R.id.tv_setting_theme);
        themeRecycler = findViewById(R.id.rc_theme);
        PeriodUtils.installPressScale(periodLengthLayout);
        PeriodUtils.installPressScale(cycleLengthLayout);
        PeriodUtils.installPressScale(themeLayout);

        periodLengthLayout.setOnClickListener(new PeriodLengthOpenListener(this));
        cycleLengthLayout.setOnClickListener(new CycleLengthOpenListener(this));
        themeLayout.setOnClickListener(new ThemeSettingClickListener(this));

        // Icons are added 2 through 9 and then 1, so adapter position 0 shows icon_theme_select_2
        // and position 8 shows icon_theme_select_1.
        themeIcons.add(R.mipmap.icon_theme_select_2);
        themeIcons.add(R.mipmap.icon_theme_select_3);
        themeIcons.add(R.mipmap.icon_theme_select_4);
        themeIcons.add(R.mipmap.icon_theme_select_5);
        themeIcons.add(R.mipmap.icon_theme_select_6);
        themeIcons.add(R.mipmap.icon_theme_select_7);
        themeIcons.add(R.mipmap.icon_theme_select_8);
        themeIcons.add(R.mipmap.icon_theme_select_9);
        themeIcons.add(R.mipmap.icon_theme_select_1);
        // Built only after themeIcons is filled, so the adapter sees all nine entries from the
        // start.
        themeAdapter = new ThemeAdapter(this, themeIcons, new PeriodMajorSettingListener(this));
        themeRecycler.setAdapter(themeAdapter);
    }
    @Override
    public void initAnylayerShow() { }
    @Override
    public void onPrepareCreate() { }

    /**
     * 打开主题选择页
     */
    public static void startThemeSelectFor(PeriodMajorSettingActivity activity, int clickPos) {
        // Static entry point for code holding the activity; it passes through the same fast-click
        // guard as a direct call.
        activity.startThemeSelect(clickPos);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives while the activity is already closing is ignored.
        if (isFinishing()) {
            return;
        }
        // 11 is the request code used by startThemeSelect; a 1135 result closes this settings
        // screen as well, and any other result leaves it open.
        if (requestCode == 11) {
            if (resultCode == 1135) {
                finish();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Read on each resume rather than once in initBaseView; with nothing stored, both rows
        // read "0 天".
        cycleLength = PreferenceStore.loadInt("cycleLength", 0);
        periodLength = PreferenceStore.loadInt("periodLength", 0);
        periodLengthText.setText(periodLength + " 天");
        cycleLengthText.setText(cycleLength + " 天");
        themeText.setText(PeriodUtils.getThemeName());
    }

    private void onBackClicked(View view) {
        finish();
    }

    public final void startThemeSelect(int clickPos) {
        // Repeated taps inside PeriodUtils' fast-click window return here, so only one theme
        // screen is started.
        if (PeriodUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(PeriodMajorSettingActivity.this, ThemeSelectActivity.class);
        intent.putExtra("clickPos", clickPos);
        startActivityForResult(intent, 11);
    }
}
