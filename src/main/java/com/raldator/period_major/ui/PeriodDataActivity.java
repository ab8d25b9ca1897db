/*
 * Shows the stored period records as up to six rows, each with a start–end date range, a
 * "period/cycle" label and a bar whose width is the period's share of the cycle. initBaseView
 * binds every view and shows the averages passed in the intent. It finishes at once when the
 * "cycle" extra is missing. Otherwise it loads all RecordInfo rows through LitePal, reverses their
 * order, hides all six rows and queues a PeriodLayoutRunnable on the UI thread. showRecord(index)
 * then fills and reveals one row from records and barMaxWidth, so both must be set before it is
 * called.
 */
package com.raldator.period_major.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.period_major.bean.RecordInfo;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.period.handlers.PastDataClickListener;
import app.period.handlers.PeriodLayoutRunnable;
import app.period.handlers.PeriodUtils;
import app.period.handlers.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

/**
 * 经期历史数据页面
 */
public class PeriodDataActivity extends BFYBaseActivity {

    /**
     * Bars testImage1 to testImage5 and sixthTestImage belong to rows 1–6 in that order;
     * bottomImage shows the theme picture and goMoreImage opens further data through
     * PastDataClickListener.
     */
    public ImageView testImage1, testImage2, testImage3, testImage4, testImage5, sixthTestImage, bottomImage, goMoreImage;

    public LinearLayout chestLengthLayout1;

    /**
     * Row containers for records 0–5. All of them are set INVISIBLE in initBaseView and only
     * showRecord makes one visible, so rows without a record stay hidden but keep their space.
     */
    public ConstraintLayout bottomLayout6, bottomLayout5, bottomLayout4, bottomLayout3, bottomLayout2, bottomLayout1;

    /**
     * After initBaseView this holds the LitePal rows in reversed order; index i feeds row i + 1,
     * and showRecord reads it with no bounds check.
     */
    public List<RecordInfo> records = new ArrayList<>();

    /**
     * In each row, the dataText view shows the date range and the chestDataText view shows
     * "period/cycle", e.g. "5/28"; the two average views show the intent extras as given.
     */
    public TextView dataText1, dataText2, dataText3, dataText4, dataText5, sixthDataText,
            chestDataText1, chestDataText2, chestDataText3, chestDataText4, chestDataText5, sixthChestDataText,
            averageCycleText, averagePeriodText;

    /**
     * Pixel width a bar gets when period equals cycle. It stays 0 until assigned, and while it is
     * 0 every bar sized by showRecord gets width 0.
     */
    public int barMaxWidth = 0;//长图最大宽度


    @Override
    public int getBaseLayout() {
        return R.layout.activity_period_data_pmr;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PeriodUtils.adjustTopHeight(this, findViewById(R.id.iv_screen));
        setBarForWhite();
        bottomImage = findViewById(R.id.iv_bottom);
        averageCycleText = findViewById(R.id.tv_period_average_cycle);
        averagePeriodText = findViewById(R.id.tv_period_average_period);
        bottomLayout6 = findViewById(R.id.cl_period_bottom_6);
        bottomLayout5 = findViewById(R.id.cl_period_bottom_5);
        bottomLayout4 = findViewById(R.id.cl_period_bottom_4);
        bottomLayout3 = findViewById(R.id.cl_period_bottom_3);
        bottomLayout2 = findViewById(R.id.cl_period_bottom_2);
        bottomLayout1 = findViewById(R.id.cl_period_bottom_1);
        goMoreImage = findViewById(R.id.iv_go_more_period);
        chestLengthLayout1 = findViewById(R.id.ll_chest_length_1);
        dataText1 = findViewById(R.id.tv_data_1);
        chestDataText1 = findViewById(R.id.tv_chest_data_1);
        testImage1 = findViewById(R.id.iv_test_1);
        dataText2 = findViewById(R.id.tv_data_2);
        chestDataText2 = findViewById(R.id.tv_chest_data_2);
        testImage2 = findViewById(R.id.iv_test_2);
        dataText3 = findViewById(R.id.tv_data_3);
        chestDataText3 = findViewById(R.id.tv_chest_data_3);
        testImage3 = findViewById(R.id.iv_test_3);
        dataText4 = findViewById(R.id.tv_data_4);
        chestDataText4 = findViewById(R.id.tv_chest_data_4);
        testImage4 = findViewById(R.id.iv_test_4);
        dataText5 = findViewById(R.id.tv_data_5);
        chestDataText5 = findViewById(R.id.tv_chest_data_5);
        testImage5 = findViewById(R.id.iv_test_5);

        sixthDataText = findViewById(R.id.tv_data_6);
        sixthChestDataText = findViewById(R.id.tv_chest_data_6);
        sixthTestImage = findViewById(R.id.iv_test_6);

        goMoreImage.setOnClickListener(new PastDataClickListener(this));

        PeriodUtils.expandToCoverScreen(this, bottomImage);
        // Theme index comes from the stored "nowTheme" value, 0 when none was saved.
        bottomImage.setImageResource(PeriodUtils.getThemeIcon(PreferenceStore.loadInt("nowTheme", 0)));

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        // Without a "cycle" extra the page closes before any record is read; the "period" extra is
        // not checked and is shown as given.
        if (getIntent() == null || getIntent().getStringExtra("cycle") == null) {
            finish();
            return;
        }
        averageCycleText.setText(getIntent().getStringExtra("cycle"));
        averagePeriodText.setText(getIntent().getStringExtra("period"));

        // findAll returns every row and reverse works in place, so the row last in findAll order
        // becomes index 0 and fills the first row.
        records = LitePal.findAll(RecordInfo.class);
        Collections.reverse(records);// 调换list集合的顺序

        // Hiding every row first means a list with fewer than six records leaves the trailing rows
        // invisible.
        bottomLayout1.setVisibility(View.INVISIBLE);
        bottomLayout2.setVisibility(View.INVISIBLE);
        bottomLayout3.setVisibility(View.INVISIBLE);
        bottomLayout4.setVisibility(View.INVISIBLE);
        bottomLayout5.setVisibility(View.INVISIBLE);
        bottomLayout6.setVisibility(View.INVISIBLE);

        // Only six records fit on this page, so the more icon is made visible only when at least
        // seven exist; otherwise it keeps its layout visibility.
        if (records.size() > 6) {
            goMoreImage.setVisibility(View.VISIBLE);
        }


        // post queues the runnable on the UI thread, so it runs later, after initBaseView has
        // returned.
        chestLengthLayout1.post(new PeriodLayoutRunnable(this));
    }


    /**
     * Fills row index + 1 (index 0–5) from records.get(index) and makes that row visible; any
     * other index changes nothing. index must be below records.size(), since the list is read
     * directly, and the record's cycle length must not be 0, because the bar width divides by it.
     */
    public void showRecord(int index) {
        String date;
        LinearLayout.LayoutParams layoutParams;
        int cycle, period;
        long maxWidth = barMaxWidth;
        switch (index) {
            case 0:
                // The start is shown as month.day, and the end is the start plus periodLength − 1
                // days. A one-day period therefore gives two equal strings, and formatDateRange
                // prints a single day.
                date = formatDate(records.get(0).getDate());
                String date2 = formatDate(PeriodUtils.addDays(PeriodUtils.normalizeDate(records.get(0).getDate()), records.get(0).getPeriodLength() - 1));
                dataText1.setText(formatDateRange(date, date2));
                chestDataText1.setText(records.get(0).getPeriodLength() + "/" + records.get(0).getCycleLength());

                layoutParams = (LinearLayout.LayoutParams) testImage1.getLayoutParams();
                cycle = records.get(0).getCycleLength();
                period = records.get(0).getPeriodLength();
                // Long cycles are padded before sizing: the same amount is added to cycle and to
                // period, which widens the bar a little. Each test sees the already raised cycle,
                // so 50 becomes 51 and then 52. Example with barMaxWidth 600: cycle 31 and period
                // 5 become 32 and 6, giving width 600 × 6 / 32 = 112. Cycle 60 and period 5 become
                // 62 and 7, giving 4200 / 62 = 67.
                if (cycle > 30) {
                    cycle++;
                    period++;
                    if (cycle > 50) {
                        cycle++;
                        period++;
                    }
                    // Reached only for cycles still above 100 after the earlier steps. For
                    // example, 120 goes to 121, then 122, then 125, while the period rises by the
                    // same 5.
                    if (cycle > 100) {
                        cycle = cycle + 3;
                        period = period + 3;
                    }
                }
                // Multiplied before the division, so only the final pixel is truncated. With
                // barMaxWidth 600, cycle 28 and period 5: 600 × 5 / 28 = 107 px.
                layoutParams.width = (int) (maxWidth * period / cycle);
                testImage1.setLayoutParams(layoutParams);
                bottomLayout1.setVisibility(View.VISIBLE);
                break;
            // Rows 2–6 repeat case 0 step for step with their own views and records.get(1) to
            // get(5). Any change to the text, the padding or the width rule must be made in all
            // six cases.
            case 1:
                date = formatDate(records.get(1).getDate());
                String date3 = formatDate(PeriodUtils.addDays(PeriodUtils.normalizeDate(records.get(1).getDate()), records.get(1).getPeriodLength() - 1));
                dataText2.setText(formatDateRange(date, date3));
                chestDataText2.setText(records.get(1).getPeriodLength() + "/" + records.get(1).getCycleLength());
                layoutParams = (LinearLayout.LayoutParams) testImage2.getLayoutParams();

                cycle = records.get(1).getCycleLength();
                period = records.get(1).getPeriodLength();
                if (cycle > 30) {
                    cycle++;
                    period++;
                    if (cycle > 50) {
                        cycle++;
                        period++;
                    }
                    if (cycle > 100) {
                        cycle = cycle + 3;
                        period = period + 3;
                    }
                }
                // Same width rule as case 0, applied to the padded values of the second record.
                layoutParams.width = (int) (maxWidth * period / cycle);
                testImage2.setLayoutParams(layoutParams);
                bottomLayout2.setVisibility(View.VISIBLE);
                break;
            case 2:
                date = formatDate(records.get(2).getDate());
                String date4 = formatDate(PeriodUtils.addDays(PeriodUtils.normalizeDate(records.get(2).getDate()), records.get(2).getPeriodLength() - 1));
                dataText3.setText(formatDateRange(date, date4));
                chestDataText3.setText(records.get(2).getPeriodLength() + "/" + records.get(2).getCycleLength());
                layoutParams = (LinearLayout.LayoutParams) testImage3.getLayoutParams();

                cycle = records.get(2).getCycleLength();
                period = records.get(2).getPeriodLength();
                if (cycle > 30) {
                    cycle++;
                    period++;
                    if (cycle > 50) {
                        cycle++;
                        period++;
                    }
                    if (cycle > 100) {
                        cycle = cycle + 3;
                        period = period + 3;
                    }
                }
                // Same width rule, using the third record's padded values.
                layoutParams.width = (int) (maxWidth * period / cycle);
                testImage3.setLayoutParams(layoutParams);
                bottomLayout3.setVisibility(View.VISIBLE);
                break;
            case 3:
                date = formatDate(records.get(3).getDate());
                String date5 = formatDate(PeriodUtils.addDays(PeriodUtils.normalizeDate(records.get(3).getDate()), records.get(3).getPeriodLength() - 1));
                dataText4.setText(formatDateRange(date, date5));
                chestDataText4.setText(records.get(3).getPeriodLength() + "/" + records.get(3).getCycleLength());
                layoutParams = (LinearLayout.LayoutParams) testImage4.getLayoutParams();

                cycle = records.get(3).getCycleLength();
                period = records.get(3).getPeriodLength();
                if (cycle > 30) {
                    cycle++;
                    period++;
                    if (cycle > 50) {
                        cycle++;
                        period++;
                    }
                    if (cycle > 100) {
                        cycle = cycle + 3;
                        period = period + 3;
                    }
                }
                // Same width rule, using the fourth record's padded values.
                layoutParams.width = (int) (maxWidth * period / cycle);
                testImage4.setLayoutParams(layoutParams);
                bottomLayout4.setVisibility(View.VISIBLE);
                break;
            case 4:
                date = formatDate(records.get(4).getDate());
                String date6 = formatDate(PeriodUtils.addDays(PeriodUtils.normalizeDate(records.get(4).getDate()), records.get(4).getPeriodLength() - 1));
                dataText5.setText(formatDateRange(date, date6));
                chestDataText5.setText(records.get(4).getPeriodLength() + "/" + records.get(4).getCycleLength());
                layoutParams = (LinearLayout.LayoutParams) testImage5.getLayoutParams();

                cycle = records.get(4).getCycleLength();
                period = records.get(4).getPeriodLength();
                if (cycle > 30) {
                    cycle++;
                    period++;
                    if (cycle > 50) {
                        cycle++;
                        period++;
                    }
                    if (cycle > 100) {
                        cycle = cycle + 3;
                        period = period + 3;
                    }
                }
                // Same width rule, using the fifth record's padded values.
                layoutParams.width = (int) (maxWidth * period / cycle);
                testImage5.setLayoutParams(layoutParams);
                bottomLayout5.setVisibility(View.VISIBLE);
                break;
            // The sixth row uses the sixth* views and bottomLayout6 rather than numbered names.
            case 5:
                date = formatDate(records.get(5).getDate());
                String date7 = formatDate(PeriodUtils.addDays(PeriodUtils.normalizeDate(records.get(5).getDate()), records.get(5).getPeriodLength() - 1));
                sixthDataText.setText(formatDateRange(date, date7));
                sixthChestDataText.setText(records.get(5).getPeriodLength() + "/" + records.get(5).getCycleLength());
                layoutParams = (LinearLayout.LayoutParams) sixthTestImage.getLayoutParams();

                cycle = records.get(5).getCycleLength();
                period = records.get(5).getPeriodLength();
                if (cycle > 30) {
                    cycle++;
                    period++;
                    if (cycle > 50) {
                        cycle++;
                        period++;
                    }
                    if (cycle > 100) {
                        cycle = cycle + 3;
                        period = period + 3;
                    }
                }
                layoutParams.width = (int) (maxWidth * period / cycle);
                sixthTestImage.setLayoutParams(layoutParams);
                bottomLayout6.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 按月日显示日期区间，如：01.20-01.23，起止相同时只显示一天
     */
    public final String formatDateRange(String startDate, String endDate) {
        // Only the formatted month.day strings are compared. Equal start and end collapse to one
        // day, and because the year is dropped, two dates exactly a year apart would collapse too.
        if (startDate.equals(endDate))
            return startDate;
        return startDate + "-" + endDate;
    }

    /**
     * 按月日显示日期，如：01.20
     */
    public final String formatDate(String date) {
        // The substrings expect the normalized date to hold the month at characters 5–6 and the
        // day at 8–9, as in yyyy-MM-dd; a shorter result makes substring throw.
        date = PeriodUtils.normalizeDate(date);
        return date.substring(5, 7) + "." + date.substring(8, 10);
    }


    /**
     * The back arrow only closes the page.
     */
    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }
}
