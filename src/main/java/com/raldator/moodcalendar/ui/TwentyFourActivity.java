/*
 * Screen with no state of its own. initBaseView hands the iv_screen view to
 * CommonUtils.adaptScreen and sets a back button that finishes the activity.
 */
package com.raldator.moodcalendar.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.raldator.moodcalendar.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.mood.calendar.util.CommonUtils;

public class TwentyFourActivity extends BFYBaseActivity {

    public ImageView ivBack;

    private void onBackClick(View view) {
        // Returns early without finishing whenever CommonUtils.isFastClick reports a fast repeat
        // tap.
        if (CommonUtils.isFastClick()) {
            return;
        }
        finish();
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_twenty_four;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        CommonUtils.adaptScreen(this, findViewById(R.id.iv_screen));
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onBackClick);
    }

    @Override
    public void initAnylayerShow() {

    }
}
