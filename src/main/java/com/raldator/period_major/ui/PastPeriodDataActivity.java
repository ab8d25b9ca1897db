/*
 * Lists every stored period record in a vertical RecyclerView, in reverse of the stored order.
 * initBaseView reads all RecordInfo rows once and fills three parallel lists, with period length,
 * cycle length and a month.day range label, which PastPeriodAdapter receives together. Unlike the
 * fertile-window list, no record is skipped, so entry i of each list belongs to record i.
 */
package com.raldator.period_major.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.R;
import com.raldator.period_major.bean.RecordInfo;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.period.handlers.PastPeriodAdapter;
import app.period.handlers.PeriodUtils;
import app.period.handlers.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class PastPeriodDataActivity extends BFYBaseActivity {

    public RecyclerView recordList;
    public List<RecordInfo> records = new ArrayList<>();
    /**
     * Parallel lists: entry i of each describes the same record, so they must grow together.
     */
    public ArrayList<Integer> periodLengths = new ArrayList<>();
    public ArrayList<Integer> cycleLengths = new ArrayList<>();
    public ArrayList<String> periodRanges = new ArrayList<>();
    public ImageView bottomImage;

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_past_period_data_pmr;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PeriodUtils.adjustTopHeight(this, findViewById(R.id.iv_screen));
        setBarForWhite();
        bottomImage = findViewById(R.id.iv_bottom);
        recordList = findViewById(R.id.rl_more_past_records);
        PeriodUtils.expandToCoverScreen(this, bottomImage);
        bottomImage.setImageResource(PeriodUtils.getThemeIcon(PreferenceStore.loadInt("nowTheme", 0)));
        findViewById(R.id.iv_back).setOnClickListener(this::closeActivity);
        records = LitePal.findAll(RecordInfo.class);
        Collections.reverse(records); //List逆置
        // Each record adds exactly one entry to all three lists, keeping their indexes aligned.
        for (int i = 0; i < records.size(); i++) {
            periodLengths.add(records.get(i).getPeriodLength());
            cycleLengths.add(records.get(i).getCycleLength());
            String date = records.get(i).getDate();
            String startLabel = formatMonthDay(date);
            int periodLength = records.get(i).getPeriodLength();
            // The period's last day is the start plus periodLength - 1 days: a 5-day period
            // starting on the 10th ends on the 14th.
            String endDate = PeriodUtils.addDays(date, periodLength - 1);
            String endLabel = formatMonthDay(endDate);
            // When start and end give the same label, as with a 1-day period, only that label is
            // shown; otherwise it reads MM.dd-MM.dd.
            periodRanges.add(startLabel.equals(endLabel) ? startLabel : startLabel + "-" + endLabel);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recordList.setLayoutManager(layoutManager);
        PastPeriodAdapter pastPeriodAdapter = new PastPeriodAdapter(this, periodLengths, cycleLengths, periodRanges);
        recordList.setAdapter(pastPeriodAdapter);
    }

    private void closeActivity(View view) {
        finish();
    }

    /**
     * Takes characters 5–6 and 8–9 of the normalized date, so the normalized form must be a
     * zero-padded yyyy-MM-dd string.
     */
    public final String formatMonthDay(String date) {
        String normalized = PeriodUtils.normalizeDate(date);
        return normalized.substring(5, 7) + "." + normalized.substring(8, 10);
    }

    @Override
    public void initAnylayerShow() {

    }
}
