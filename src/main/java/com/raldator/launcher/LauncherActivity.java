package com.raldator.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raldator.jigsawtwo.imagepicker.activity.PhotoPickerActivity;
import com.raldator.memo.ui.MemoActivity;
import com.raldator.moodcalendar.ui.MoodCalendarActivity;
import com.raldator.period_major.ui.PeriodMajorActivity;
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
        addEntry("Notes", () -> MemoActivity.startActivity(this, null));
        addEntry("Mood calendar", () -> MoodCalendarActivity.startActivity(this, null));
        addEntry("Jigsaw photos", () -> startActivity(new Intent(this, PhotoPickerActivity.class)));
        addEntry("Period tracker", () -> PeriodMajorActivity.startActivity(this, null));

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
