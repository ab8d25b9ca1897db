package com.raldator.launcher;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * Does the host app's part: one entry per module, each opening the module through its own start.
 * No security code is passed.
 */
public class LauncherActivity extends BFYBaseActivity {
    private LinearLayout entries;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_launcher;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        entries = findViewById(R.id.ll_entries);
        addEntry("Period tracker", () -> com.raldator.period_major.ui.PeriodMajorActivity.startActivity(this, null));
        ((com.raldator.ovulation_calculator.ui.OvulationCalculatorPosterView) findViewById(R.id.ovulation_poster)).bindPoster(this, null);

    }

    @Override
    public void initAnylayerShow() {
    }

    private void addEntry(String text, Runnable start) {
        Button button = new Button(this);
        button.setText(text);
        button.setAllCaps(false);
        button.setOnClickListener(v -> start.run());
        entries.addView(button);
    }
}
