/*
 * Lets the user choose a menstrual cycle length on a horizontal picker and stores it in
 * preferences under "cycleLength". On the first run ("periodFirstInto" true), the value is reset
 * to 28 first. Saving then opens PeriodLengthActivity for a result, and this screen closes when
 * that result comes back with code 111. On later visits, saving also updates the newest
 * RecordInfo, recomputes "lastDayForever" from it, and rebuilds the "lastDayForeverData" day
 * pattern before closing. The picker's selection maps to lengths by an offset of 18.
 */
package com.raldator.period_major.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raldator.period_major.bean.RecordInfo;
import com.raldator.period_major.wighet.BitmapScrollPicker;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.period.handlers.CycleLengthSaveClickListener;
import app.period.handlers.CycleLengthDefaultListener;
import app.period.handlers.CycleLengthPickListener;
import app.period.handlers.PeriodUtils;
import app.period.handlers.PreferenceStore;

import java.util.concurrent.CopyOnWriteArrayList;

import org.litepal.LitePal;

//周期长度
public class CycleLengthActivity extends BFYBaseActivity {
    public TextView cycleLengthText, securityText;
    public BitmapScrollPicker lengthPicker;
    /**
     * Rebuilt on every saveDayRecord call; it holds one character per day of the cycle.
     */
    public StringBuilder recordBuilder;
    public Button continueButton;

    public TextView periodDateText;

    /**
     * Static entry point that forwards to saveCycleLength with the given length.
     */
    public static void selectCycleLength(CycleLengthActivity cycleLengthActivity, int i) {
        cycleLengthActivity.saveCycleLength(i);
    }

    /**
     * The initial 28 is replaced in initBaseView by the stored preference value.
     */
    public int cycleLength = 28;

    /**
     * Read once from "periodFirstInto". It decides whether saving continues to the period-length
     * screen or finishes in place.
     */
    public boolean firstInto;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_cycle_length_mpr;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        securityText = findViewById(R.id.tvSecurity);
        // The package check runs only while "periodFirstInto" is true; when SecurityVerify returns
        // false, securityText is made visible.
        if (PreferenceStore.loadBoolean("periodFirstInto", true)) {
            if (!SecurityVerify.securityPackageName(this.getPackageName(), getIntent().getStringExtra("security"))) {
                securityText.setVisibility(View.VISIBLE);
            }
        }
        PeriodUtils.adjustTopHeight(this, findViewById(R.id.iv_screen));
        setBarForBlack();
        findViewById(R.id.iv_skill_back).setOnClickListener(this::onBackClick);
        firstInto = PreferenceStore.loadBoolean("periodFirstInto", true);
        continueButton = findViewById(R.id.btn_continue);
        periodDateText = findViewById(R.id.tv_period_date);
        lengthPicker = findViewById(R.id.mPickerHorizontal);
        cycleLengthText = findViewById(R.id.tv_cycle_length_day);
        PeriodUtils.installPressScale(continueButton);
        PeriodUtils.installPressScale(periodDateText);
        continueButton.setOnClickListener(new CycleLengthSaveClickListener(this));
        periodDateText.setOnClickListener(new CycleLengthDefaultListener(this));

        // After the first run, the button reads "完成" and the stored length is kept; on the first
        // run, 28 is written so the load below starts from it.
        if (!firstInto) {
            continueButton.setText("完成");
        } else {
            PreferenceStore.saveInt("cycleLength", 28);
        }
        cycleLength = PreferenceStore.loadInt("cycleLength", 0);

        // 33 copies of one bitmap give picker positions 0 to 32, which with the offset of 18 cover
        // cycle lengths 18 to 50.
        CopyOnWriteArrayList<Bitmap> bitmapArrayList = new CopyOnWriteArrayList<>();
        for (int i = 0; i < 33; i++) {
            bitmapArrayList.add(
                    BitmapFactory.decodeResource(getResources(),
                            R.mipmap.item_length_pmr)
            );
        }
        lengthPicker.setData(bitmapArrayList);
        lengthPicker.setOnSelectedListener(new CycleLengthPickListener(this));
        // Position equals length minus 18. Example: the default 28 selects position 10.
        lengthPicker.setSelectedPosition(cycleLength - 18);
        cycleLengthText.setText(String.valueOf(cycleLength));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFinishing()) {
            return;
        }
        // Code 111 is both the request code used in saveCycleLength and the result this screen
        // waits for; any other pair leaves the activity open.
        if (requestCode == 111 && resultCode == 111) {
            finish();
        }
    }


    private void onBackClick(View v) {
        finish();
    }

    /**
     * When isFastClick reports a rapid repeat, nothing is saved. Otherwise the preference is
     * written first, so saveDayRecord reads the new cycle length.
     */
    public final void saveCycleLength(int cyclelength) {
        if (PeriodUtils.isFastClick()) {
            return;
        }
        PreferenceStore.saveInt("cycleLength", cyclelength);
        if (firstInto) {
            startActivityForResult(new Intent(this, PeriodLengthActivity.class), 111);
        } else {
            // Only the newest RecordInfo is updated, and only if one exists. The day pattern is
            // still rebuilt when there is none.
            RecordInfo last = LitePal.findLast(RecordInfo.class);
            if (last != null) {
                last.setCycleLength(cyclelength);
                // lastDayForever is the newest record's normalized date plus the cycle length.
                // Example: a date plus 28 days gives the predicted next start.
                PreferenceStore.saveString("lastDayForever", PeriodUtils.addDays(PeriodUtils.normalizeDate(last.getDate()), cyclelength));
                last.save();
            }
            saveDayRecord();
            finish();
        }
    }

    /**
     * Builds one character per cycle day: "b" for the first periodLength days and "a" for the
     * rest. Example: cycle 28 and period 5 give five "b" followed by 23 "a". A cycle of 0 stores
     * an empty string.
     */
    public void saveDayRecord() {
        int cycle = PreferenceStore.loadInt("cycleLength", 0);
        int period = PreferenceStore.loadInt("periodLength", 0);
        recordBuilder = new StringBuilder();
        for (int i = 0; i < cycle; i++) {
            if (i < period) {
                recordBuilder.append("b");
            } else {
                recordBuilder.append("a");
            }
        }
        PreferenceStore.saveString("lastDayForeverData", recordBuilder.toString());
    }
}
