/*
 * Displays one saved memo, passed in as the Serializable "memoResult" extra, and lets the user
 * delete it. initBaseView fills the elapsed-time pair from MemoUtils.formatTimeDiff, the stored
 * date string with its weekday name, the remark and the large background, then wires the back and
 * delete buttons. Without a record the activity finishes before any of these views is filled.
 * Deleting removes the matching LitePal rows, posts an event through MemoUtils, shows a toast and
 * closes the screen.
 */
package com.raldator.memo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.memo.base.MemoBaseConstraintLayout;
import com.raldator.memo.bean.Noterecordinfo;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.datepicker.dialog.MemoUtils;
import app.datepicker.dialog.WheelUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.smarx.notchlib.NotchScreenManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

import org.litepal.LitePal;

/**
 * 功能描述：详细页面
 */
public class NoteDetailActivity extends BFYBaseActivity {


    public ImageView screenImage;
    public TextView timeExpendText;
    public TextView timeUnitText;
    public TextView eventDateText;
    public TextView eventText;
    public ImageView backgroundImage;
    public ImageView backImage;
    public TextView deleteText;
    /**
     * Set from the intent extra; if it is null the screen closes at once.
     */
    public Noterecordinfo noteInfo;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_note_detail_memo;
    }

    @Override
    public void onPrepareCreate() {

    }


    @Override
    public void initBaseView(Bundle savedInstanceState) {
        screenImage = findViewById(R.id.iv_screen);
        timeExpendText = findViewById(R.id.tvTimeExpend);
        timeUnitText = findViewById(R.id.tvTimeUnit);
        eventDateText = findViewById(R.id.tvEventDate);
        eventText = findViewById(R.id.tvEvent);
        backgroundImage = findViewById(R.id.ivBackground);
        backImage = findViewById(R.id.iv_back);
        deleteText = findViewById(R.id.tv_delete);
        adjustTopSpace(screenImage);
        MemoUtils.addPressEffect(backImage);
        MemoUtils.addPressEffect(deleteText);

        if (getIntent() != null){
            noteInfo = (Noterecordinfo) getIntent().getSerializableExtra("memoResult");

        }
        if (noteInfo == null){
            finish();
            // Returning here keeps the rest of the setup from dereferencing the null record.
            return;
        }

        // timeDiff[0] holds the amount and timeDiff[1] holds its unit.
        String[] timeDiff= MemoUtils.formatTimeDiff(noteInfo.getTime(),System.currentTimeMillis());
        timeExpendText.setText(timeDiff[0]);
        timeUnitText.setText(timeDiff[1]);
         // Starts with a space, which separates the weekday name from the stored date string it is
         // appended to.
         StringBuilder sb = new StringBuilder().append(" ");
        String weekdayStr = ""; // 默认为空串
        String dateStr = noteInfo.getTime();
        final Calendar c = Calendar.getInstance();
        // Parsing expects the stored time in this pattern; on a ParseException the trace is
        // printed and c keeps the current moment, so today's weekday is shown.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

        try {
            c.setTime(Objects.requireNonNull(simpleDateFormat.parse(dateStr)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Calendar numbers days from 1 for Sunday to 7 for Saturday, and exactly one branch
        // matches, so weekdayStr is still empty whenever it reaches joinStrings; a Wednesday, for
        // example, gives DAY_OF_WEEK 4 and the 星期三 label.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            weekdayStr = WheelUtils.joinStrings("", "星期日");
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            weekdayStr = WheelUtils.joinStrings(weekdayStr, "星期一");
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            weekdayStr = WheelUtils.joinStrings(weekdayStr, "星期二");
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            weekdayStr = WheelUtils.joinStrings(weekdayStr, "星期三");
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            weekdayStr = WheelUtils.joinStrings(weekdayStr, "星期四");
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            weekdayStr = WheelUtils.joinStrings(weekdayStr, "星期五");
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            weekdayStr = WheelUtils.joinStrings(weekdayStr, "星期六");
        }

        sb.append(weekdayStr);
        eventDateText.setText(noteInfo.getTime()+sb.toString());
        eventText.setText(noteInfo.getRemake());
        // backgroundPosition indexes iconLargeRes, the same array NoteBackgroundActivity offers.
        backgroundImage.setImageResource(MemoUtils.iconLargeRes[noteInfo.getBackgroundPosition()]);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that MemoBaseConstraintLayout.isFastClick flags are ignored.
                if (MemoBaseConstraintLayout.isFastClick()) return;
                finish();
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are matched on the remark text and the time string together, so every
                // record that shares both values is deleted, not only this one.
                LitePal.deleteAll(Noterecordinfo.class, "remake = ? and time = ?", noteInfo.getRemake(),noteInfo.getTime());
                // The event goes out through MemoUtils after the delete and before the toast and
                // finish.
                MemoUtils.postEvent(4,null);
                MemoUtils.showToast(NoteDetailActivity.this,"删除成功");
                finish();
            }
        });

    }


    @Override
    public void initAnylayerShow() {

    }

    /**
     * Same steps and the same "screenTopH" cache as NoteBackgroundActivity.adjustTopSpace, so
     * whichever screen measures first supplies the height for the other.
     */
    public void adjustTopSpace(View view){
        if (PreferenceUtil.getInt("screenTopH",0)>0){
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height =PreferenceUtil.getInt("screenTopH",0);
            view.setLayoutParams(layoutParams);
        }else {
            NotchScreenManager.getInstance().setDisplayInNotch(this);
            NotchScreenManager.getInstance().getNotchInfo(this, (screenInfo) ->{
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Only the bottom edge of the first notch rectangle is used; a device with no
                // notch gets 10dp.
                if(screenInfo.hasNotch && screenInfo.notchRects.size()>0){
                    layoutParams.height =screenInfo.notchRects.get(0).bottom;
                    PreferenceUtil.put("screenTopH",layoutParams.height);
                }else {
                    PreferenceUtil.put("screenTopH",SizeUtils.dp2px(10.0f));
                    layoutParams.height =SizeUtils.dp2px(10.0f);
                }
                view.setLayoutParams(layoutParams);
            });
        }
    }

}
