package com.raldator.ovulation_calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.raldator.period_major.bean.OvulationInfo;
import com.raldator.period_major.ui.OvulationDataActivity;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.period.handlers.PeriodStringUtils;
import app.period.handlers.PeriodUtils;

/**
 * From the first day of the last period, the cycle length and the period length, shows the next
 * period's start, the fertile window and the ovulation day, by the period tracker's rule.
 */
public class OvulationCalculatorMainActivity extends BFYBaseActivity {
    public TextView tvSecurity, nextPeriodText, fertileWindowText, ovulationDayText;
    public DatePicker lastPeriodPicker;
    public NumberPicker cycleLengthPicker, periodLengthPicker;

    public static void start(Context context, String security) {
        Intent intent = new Intent(context, OvulationCalculatorMainActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_ovulation_calculator_main;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setBarForWhite();
        tvSecurity = findViewById(R.id.tvSecurity);
        tvSecurity.setVisibility(SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security")) ? View.GONE : View.VISIBLE);
        lastPeriodPicker = findViewById(R.id.dp_last_period);
        cycleLengthPicker = findViewById(R.id.np_cycle_length);
        periodLengthPicker = findViewById(R.id.np_period_length);
        nextPeriodText = findViewById(R.id.tv_next_period);
        fertileWindowText = findViewById(R.id.tv_fertile_window);
        ovulationDayText = findViewById(R.id.tv_ovulation_day);
        // The period tracker's own choices: cycles of 18 to 50 days, periods of 1 to 15.
        cycleLengthPicker.setMinValue(18);
        cycleLengthPicker.setMaxValue(50);
        cycleLengthPicker.setValue(28);
        periodLengthPicker.setMinValue(1);
        periodLengthPicker.setMaxValue(15);
        periodLengthPicker.setValue(5);
        findViewById(R.id.bt_calculate).setOnClickListener(v -> calculate());
        calculate();
    }

    @Override
    public void initAnylayerShow() {
    }

    public void calculate() {
        String lastPeriod = PeriodUtils.normalizeDate(lastPeriodPicker.getYear() + "-" + (lastPeriodPicker.getMonth() + 1) + "-" + lastPeriodPicker.getDayOfMonth());
        int cycleLength = cycleLengthPicker.getValue();
        int periodLength = periodLengthPicker.getValue();
        nextPeriodText.setText(getString(R.string.ovulation_next_period, PeriodUtils.formatDotDate(PeriodUtils.addDays(lastPeriod, cycleLength))));
        OvulationInfo window = OvulationDataActivity.fertileWindow(lastPeriod, cycleLength, periodLength);
        if (window == null) {
            fertileWindowText.setText(R.string.ovulation_no_window);
            ovulationDayText.setText(R.string.ovulation_no_day);
            return;
        }
        String start = window.getDate();
        String end = PeriodStringUtils.formatOvulationDay(window, 1, start);
        // OvulationDataActivity's rule: four days before the end when the end lies more than 4 days
        // after the start. It measures that gap with daysFromBaseDate, which counts from 2019-01-31
        // either way and so is right only for later dates; the window's length gives the same gap
        // for any date.
        String ovulationDay = window.getOvulationLength() - 1 > 4 ? PeriodUtils.addDays(end, -4) : start;
        fertileWindowText.setText(getString(R.string.ovulation_fertile_window, PeriodUtils.formatDotDate(start), PeriodUtils.formatDotDate(end)));
        ovulationDayText.setText(getString(R.string.ovulation_ovulation_day, PeriodUtils.formatDotDate(ovulationDay)));
    }
}
