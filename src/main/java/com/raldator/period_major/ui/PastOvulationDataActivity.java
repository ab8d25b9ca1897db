/*
 * Lists the fertile window of every stored record in a vertical RecyclerView, in reverse of the
 * stored order. Each RecordInfo row goes through OvulationDataActivity.fertileWindow, and each
 * window that results adds one entry to three string lists in month.day form (start, middle and
 * end) that PastDataAdapter receives together. Everything is built once in initBaseView.
 */
package com.raldator.period_major.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.R;
import com.raldator.period_major.bean.OvulationInfo;
import com.raldator.period_major.bean.RecordInfo;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.period.handlers.PastDataAdapter;
import app.period.handlers.PeriodStringUtils;
import app.period.handlers.PeriodUtils;
import app.period.handlers.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class PastOvulationDataActivity extends BFYBaseActivity {
    public RecyclerView recordList;
    public List<RecordInfo> records = new ArrayList<>();
    public List<OvulationInfo> ovulationInfos = new ArrayList<>();
    /**
     * Parallel lists: entry i of each describes the same window, so they must always grow
     * together.
     */
    public ArrayList<String> startTexts = new ArrayList<>();
    public ArrayList<String> ovulationTexts = new ArrayList<>();
    public ArrayList<String> endTexts = new ArrayList<>();
    public ImageView bottomImage;

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_past_ovulation_data_pmr;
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
        // Reversed as in OvulationDataActivity.showWindows, so this list starts with the same
        // windows as that screen's six rows.
        Collections.reverse(records); //List逆置
        for (int i = 0; i < records.size(); i++) {
            // Same rule as the ovulation screen, whose fertileWindow skips a cycle too short for one.
            OvulationInfo ovulationInfo = OvulationDataActivity.fertileWindow(records.get(i).getDate(), records.get(i).getCycleLength(), records.get(i).getPeriodLength());
            if (ovulationInfo != null) ovulationInfos.add(ovulationInfo);
        }
        // Each window adds exactly one entry to all three lists, which keeps their indexes
        // aligned.
        for (int i = 0; i < ovulationInfos.size(); i++) {
            String date = ovulationInfos.get(i).getDate();
            String normalizedDate = PeriodUtils.normalizeDate(date);
            // The end date comes from PeriodStringUtils.formatOvulationDay with the argument 1, as
            // on the ovulation screen.
            String ovulationEndDate = PeriodStringUtils.formatOvulationDay(ovulationInfos.get(i), 1, normalizedDate);
            startTexts.add(formatMonthDay(date));
            endTexts.add(formatMonthDay(ovulationEndDate));

            // The window start shows when the gap is 4 days or less, otherwise the date four days
            // before the window end.
            if (daysSince2019(ovulationEndDate) - daysSince2019(date) > 4){
                String ovulationStartDate = PeriodUtils.addDays(ovulationEndDate, -4);
                ovulationTexts.add(formatMonthDay(ovulationStartDate));
            }else {
                ovulationTexts.add(formatMonthDay(date));
            }
        }
        // The adapter is set once, after all three lists are filled.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recordList.setLayoutManager(layoutManager);
        PastDataAdapter pastDataAdapter = new PastDataAdapter(this, startTexts, ovulationTexts, endTexts);
        recordList.setAdapter(pastDataAdapter);
    }

    private void closeActivity(View view) {
        finish();
    }

    /**
     * Same month.day format as on the ovulation screen: characters 5–6 and 8–9 of the normalized
     * date.
     */
    public final String formatMonthDay(String date) {
        String normalized = PeriodUtils.normalizeDate(date);
        return normalized.substring(5, 7) + "." + normalized.substring(8, 10);
    }

    /** Whole days between 2019-01-31 and the date, counted as PeriodUtils.daysFromBaseDate counts them. */
    public final int daysSince2019(String date) {
        return PeriodUtils.daysFromBaseDate(date);
    }

    @Override
    public void initAnylayerShow() {

    }
}
