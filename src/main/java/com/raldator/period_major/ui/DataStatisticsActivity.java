/*
 * Shows the average cycle and period lengths received as the intent extras "cycle" and "period",
 * and offers four tiles that open detail screens through listeners given this activity. It
 * finishes immediately when the "cycle" extra is missing. It also finishes when a screen started
 * with request code 137 returns result 899. The public resumed flag is set on every resume and can
 * be cleared through the static setter.
 */
package com.raldator.period_major.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.period.handlers.ChestDataOpenListener;
import app.period.handlers.OvulationOpenListener;
import app.period.handlers.PeriodDataClickListener;
import app.period.handlers.PeriodUtils;
import app.period.handlers.PreferenceStore;
import app.period.handlers.SymptomsOpenListener;

public class DataStatisticsActivity extends BFYBaseActivity {


    public TextView averageCycleText, averagePeriodText;

    public ConstraintLayout periodLayout, ovulationLayout, symptomsLayout, chestLayout;

    public ImageView bottomImage;
    /**
     * Becomes true in onResume; the static setter is the only other writer in this class.
     */
    public boolean resumed;

    /**
     * Assigns the flag and returns the same value, so a caller can set it inside an expression.
     */
    public static boolean setResumed(DataStatisticsActivity activity, boolean resumed) {
        activity.resumed = resumed;
        return resumed;
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_data_statistics_pmr;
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
        PeriodUtils.adjustTopHeight(this, findViewById(R.id.iv_screen));
        setBarForWhite();
        bottomImage = findViewById(R.id.iv_bottom);
        averageCycleText = findViewById(R.id.tv_period_average_cycle);
        averagePeriodText = findViewById(R.id.tv_period_average_period);
        periodLayout = findViewById(R.id.cl_data_period_1);
        ovulationLayout = findViewById(R.id.cl_data_ovulation);
        symptomsLayout = findViewById(R.id.cl_data_symptoms);
        chestLayout = findViewById(R.id.cl_data_chest);
        // Each tile gets the press-scale effect from PeriodUtils before its click listener is
        // attached.
        PeriodUtils.installAutoRestorePressScale(periodLayout);
        PeriodUtils.installAutoRestorePressScale(ovulationLayout);
        PeriodUtils.installAutoRestorePressScale(symptomsLayout);
        PeriodUtils.installAutoRestorePressScale(chestLayout);
        periodLayout.setOnClickListener(new PeriodDataClickListener(DataStatisticsActivity.this));
        ovulationLayout.setOnClickListener(new OvulationOpenListener(this));
        symptomsLayout.setOnClickListener(new SymptomsOpenListener(this));
        chestLayout.setOnClickListener(new ChestDataOpenListener(DataStatisticsActivity.this));
        PeriodUtils.expandToCoverScreen(DataStatisticsActivity.this, bottomImage);
        bottomImage.setImageResource(PeriodUtils.getThemeIcon(PreferenceStore.loadInt("nowTheme", 0)));
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        // Only "cycle" is checked; "period" is shown as received. Without the "cycle" extra the
        // screen closes without showing any values.
        if (getIntent() != null && getIntent().getStringExtra("cycle") != null) {
            averageCycleText.setText(getIntent().getStringExtra("cycle"));
            averagePeriodText.setText(getIntent().getStringExtra("period"));
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFinishing()) {
            return;
        }
        // Both codes must match: request 137 with result 899 closes this screen too, while any
        // other combination leaves it open.
        if (requestCode == 137 && resultCode == 899) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set after super.onResume, so it is true each time the activity returns to the
        // foreground.
        resumed = true;
    }

    private void onBackClick(View v) {
        finish();
    }
}
