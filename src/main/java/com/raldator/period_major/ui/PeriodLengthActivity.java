/*
 * Lets the user pick how many days a period lasts, from 1 to 15, on a horizontal bitmap picker,
 * and saves the choice under "periodLength". On first entry the value is seeded with 5, and saving
 * moves on to LastPeriodActivity with request 111. When that returns 111, the code is passed back
 * and this screen finishes. On later visits, saving instead updates the last stored RecordInfo,
 * rebuilds the "lastDayForeverData" day pattern from the stored lengths and closes.
 */
package com.raldator.period_major.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raldator.period_major.bean.RecordInfo;
import com.raldator.period_major.wighet.BitmapScrollPicker;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.period.handlers.PeriodLengthSaveClickListener;
import app.period.handlers.PeriodLengthDefaultListener;
import app.period.handlers.PeriodLengthPickListener;
import app.period.handlers.PeriodUtils;
import app.period.handlers.PreferenceStore;

import java.util.concurrent.CopyOnWriteArrayList;

import org.litepal.LitePal;

/**
 * 姨妈持续时间选取界面
 */
public class PeriodLengthActivity extends BFYBaseActivity {

    public Button continueButton;//继续按钮
    public TextView dateText, periodLengthText;//日期/经期
    public BitmapScrollPicker lengthPicker;//左右滚动控件
    public StringBuilder dayPatternBuilder;
    public boolean firstInto;//是否刚进来
    public int periodLength = 5;// 经期

    /**
     * Static bridge so handler classes can trigger the save on a given instance.
     */
    public static void savePeriodLength(PeriodLengthActivity activity, int length) {
        activity.savePeriodLength(length);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_period_length_mpr;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PeriodUtils.adjustTopHeight(this, findViewById(R.id.iv_screen));
        setBarForBlack();
        findViewById(R.id.iv_skill_back).setOnClickListener(this::onBackClick);

        firstInto = PreferenceStore.loadBoolean("periodFirstInto", true);
        continueButton = findViewById(R.id.btn_continue);
        dateText = findViewById(R.id.tv_period_date);
        lengthPicker = findViewById(R.id.mPickerHorizontal);
        periodLengthText = findViewById(R.id.tv_cycle_length_day);

        PeriodUtils.installPressScale(continueButton);
        PeriodUtils.installPressScale(dateText);
        continueButton.setOnClickListener(new PeriodLengthSaveClickListener(this));
        dateText.setOnClickListener(new PeriodLengthDefaultListener(this));

        if (!firstInto) {
            continueButton.setText("完成");
        } else {
            // First entry seeds 5 so the picker opens at five days; later visits show the saved
            // length.
            PreferenceStore.saveInt("periodLength", 5);
        }

        periodLength = PreferenceStore.loadInt("periodLength", 0);

        CopyOnWriteArrayList<Bitmap> mData = new CopyOnWriteArrayList<>();
        // Fifteen identical items give positions 0–14, which stand for 1–15 days.
        for (int i = 0; i < 15; i++) {
            mData.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length_pmr));
        }
        lengthPicker.setData(mData);
        lengthPicker.setOnSelectedListener(new PeriodLengthPickListener(this));
        // The position is the length − 1, so 5 days selects position 4.
        lengthPicker.setSelectedPosition(periodLength - 1);
        periodLengthText.setText(String.valueOf(periodLength));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFinishing())
            return;

        // When LastPeriodActivity returns 111, the same code is set here before finishing, so a
        // caller waiting on 111 is told as well.
        if (requestCode == 111 && resultCode == 111) {
            Log.e("sfsafa", "2finish");
            setResult(111);
            finish();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    // 保存经期
    public final void savePeriodLength(int length) {
        // Rapid repeat taps are dropped, so only one save and one screen start happen.
        if (PeriodUtils.isFastClick()) {
            return;
        }
        PreferenceStore.saveInt("periodLength", length);
        if (firstInto) {
            startActivityForResult(new Intent(this, LastPeriodActivity.class), 111);
        } else {
            // This branch requires an existing record, because findLast returns null when the
            // table is empty; the new length is written to the last stored row.
            RecordInfo recordInfo = LitePal.findLast(RecordInfo.class);
            recordInfo.setPeriodLength(length);
            recordInfo.save();
            // Runs after saving because buildDayPattern reads the length back from preferences.
            buildDayPattern();
            finish();
        }
    }

    // 按周期生成每日标记：经期内为 b，其余为 a
    public void buildDayPattern() {
        // Writes one character per cycle day, "b" for the first periodLength days and "a" after.
        // Cycle 6 with period 2 gives "bbaaaa". Cycle 0 gives an empty string, and a period longer
        // than the cycle gives all "b".
        int cycleLength = PreferenceStore.loadInt("cycleLength", 0);
        int periodLength = PreferenceStore.loadInt("periodLength", 0);
        dayPatternBuilder = new StringBuilder();
        for (int i = 0; i < cycleLength; i++) {
            if (i < periodLength) {
                dayPatternBuilder.append("b");
            } else {
                dayPatternBuilder.append("a");
            }
        }
        PreferenceStore.saveString("lastDayForeverData", dayPatternBuilder.toString());
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    public void onPrepareCreate() {

    }
}
