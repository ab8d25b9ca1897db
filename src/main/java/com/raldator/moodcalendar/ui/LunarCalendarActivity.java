/*
 * Details screen for one day. initBaseView copies four intent extras into fields: the lunar day
 * text, the ganzhi date with weekday, a festival name and a MoodCalendarBean. initViews then binds
 * the views and shows those values.
 */
package com.raldator.moodcalendar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.moodcalendar.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.mood.calendar.util.MoodCalendarBean;
import app.mood.calendar.util.CommonUtils;

public class LunarCalendarActivity extends BFYBaseActivity {

    public ImageView ivBack;
    public TextView tvFestival, tvLunarTime, tvLunarDay, tvYi, tvJi;
    public String str, gz, festival;
    public MoodCalendarBean moodBean;

    public final void initViews() {
        ivBack = findViewById(R.id.iv_back);
        tvFestival = findViewById(R.id.tv_festival);
        tvLunarTime = findViewById(R.id.tv_lunar_time);
        tvLunarDay = findViewById(R.id.tv_lunar_day);
        tvYi = findViewById(R.id.tv_yi);
        tvJi = findViewById(R.id.tv_ji);

        // With no bean, none of the texts are set, so the views keep the layout's own content.
        if (moodBean != null) {
            tvLunarTime.setText(gz);
            tvLunarDay.setText(str);
            // A null or empty festival hides the label; otherwise the label is shown with that
            // text.
            if (TextUtils.isEmpty(festival)) {
                tvFestival.setVisibility(View.GONE);
            } else {
                tvFestival.setText(festival);
                tvFestival.setVisibility(View.VISIBLE);
            }
            // Items arrive separated by single spaces, so "A B C" is shown as "A / B / C".
            tvYi.setText(moodBean.suitable.replace(" ", " / "));
            tvJi.setText(moodBean.avoid.replace(" ", " / "));
        }

        ivBack.setOnClickListener(this::onBackClick);

    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_lunar_calendar;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        str = intent.getStringExtra("str");
        gz = intent.getStringExtra("gz");
        festival = intent.getStringExtra("festival");
        moodBean = (MoodCalendarBean) intent.getSerializableExtra("MoodCalendarBean");
        initViews();
    }

    @Override
    public void initAnylayerShow() {

    }

    private void onBackClick(View view) {
        // A tap that CommonUtils.isFastClick flags is ignored instead of closing the screen.
        if (CommonUtils.isFastClick()) {
            return;
        }
        finish();
    }
}
