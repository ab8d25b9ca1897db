/*
 * Lets the user compose a memo from a date, a time, a remark field and a background image chosen
 * on another screen. eventDate starts at the moment the activity is built and seeds the date and
 * time texts, the time dialog and the date wheel; onDateSelected is the only method here that
 * replaces it. Each control's click is handled by a listener object built with this activity, and
 * these listeners drive showTimePicker, initDatePicker and the background result through the
 * activity's public fields and methods. pickerView exists only after initDatePicker has run, and
 * onSureClick, which initTopBar wires from the picker's custom layout, depends on it.
 */
package com.raldator.memo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.datepicker.dialog.BackgroundClickListener;
import app.datepicker.dialog.DatePickerView;
import app.datepicker.dialog.DateClickListener;
import app.datepicker.dialog.DateTimeDialog;
import app.datepicker.dialog.FinishClickListener;
import app.datepicker.dialog.MemoUtils;
import app.datepicker.dialog.OnDatePickedListener;
import app.datepicker.dialog.PickerOptions;
import app.datepicker.dialog.SaveClickListener;
import app.datepicker.dialog.SelectClickListener;
import app.datepicker.dialog.CustomLayoutListener;
import app.datepicker.dialog.TimeClickListener;

import java.util.Calendar;
import java.util.Date;

/**
 * 功能描述：添加
 */
@SuppressLint("NonConstantResourceId")
public class AddNoteActivity extends BFYBaseActivity  {


    public DatePickerView pickerView;
    /**
     * Starts as the moment of construction, and onDateSelected replaces it; showTimePicker and
     * initDatePicker both read it as their starting value.
     */
    public Date eventDate = new Date();

    public ImageView cancelIcon;
    public TextView saveText;
    public EditText remakeEdit;

    public TextView eventDateText;
    public TextView eventTimeText;
    public ImageView backgroundImage;
    public ConstraintLayout setDateLayout;
    public ConstraintLayout setTimeLayout;
    public TextView selectText;
    /**
     * Index into MemoUtils.iconSmallRes taken from the last background result; it stays 0 until a
     * result arrives.
     */
    public int selectedPosition;
    public String remark = "";

    // Static entry point for opening the time picker
    public static void openTimePicker(AddNoteActivity activity, int[] timeUnits) {
        // Passes the array on as the varargs of showTimePicker, so code outside the activity can
        // open the dialog with chosen time units.
        activity.showTimePicker(timeUnits);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_add_note_memo;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        cancelIcon = findViewById(R.id.iv_cancel);
        saveText = findViewById(R.id.tv_save);
        remakeEdit = findViewById(R.id.et_remake);
        eventDateText = findViewById(R.id.tvEventDate);
        eventTimeText = findViewById(R.id.tvEventTime);
        backgroundImage = findViewById(R.id.ivBackground);
        setDateLayout = findViewById(R.id.cslSetDate);
        setTimeLayout = findViewById(R.id.cslSetTime);
        selectText = findViewById(R.id.tvSelect);

        MemoUtils.addPressEffect(cancelIcon);
        MemoUtils.addPressEffect(saveText);
        MemoUtils.addPressEffect(eventDateText);
        MemoUtils.addPressEffect(eventTimeText);
        MemoUtils.addPressEffect(backgroundImage);
        MemoUtils.addPressEffect(selectText);
        // Both texts render the same eventDate, one as a dotted date and one as 24-hour time, so
        // the screen opens showing the current moment.
        eventDateText.setText(TimeUtils.date2String(eventDate, "yyyy.MM.dd"));
        eventTimeText.setText(TimeUtils.date2String(eventDate, "HH:mm"));
        cancelIcon.setOnClickListener(new FinishClickListener(this));
        saveText.setOnClickListener(new SaveClickListener(this));
        setDateLayout.setOnClickListener(new DateClickListener(this));
        setTimeLayout.setOnClickListener(new TimeClickListener(this));
        backgroundImage.setOnClickListener(new BackgroundClickListener(this));
        selectText.setOnClickListener(new SelectClickListener(this));
    }


    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, including a screen that finished without
        // calling setResult.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (data == null) return;
                // Reads the same "position" key that NoteBackgroundActivity.finishWithPosition
                // writes; a missing extra falls back to 0, the first entry of the array.
                selectedPosition = data.getIntExtra("position", 0);
                backgroundImage.setImageResource(MemoUtils.iconSmallRes[selectedPosition]);
                break;

        }
    }

    public final void showTimePicker(int... timeUnits) {
        // 创建对话框参数并设置
        DateTimeDialog.Params params = new DateTimeDialog.Params();
        // timeUnits chooses which fields the dialog offers; the dialog opens at eventDate and
        // reports the picked value through callback.
        params.types = timeUnits;
        params.startDate = eventDate;
        params.callback = date -> updateTimeText(date);

        // 显示时间选择对话框
        new DateTimeDialog(this, params, null).show();
    }

    /**
     * 更新时间文本
     */
    private void updateTimeText(Date date) {

        // Only the HH:mm part of the picked date is shown.
        eventTimeText.setText(TimeUtils.date2String(date, "HH:mm"));
    }

    public final void initDatePicker(){
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(eventDate);
        Calendar endDate = Calendar.getInstance();
        // MONTH+1-1 leaves the month unchanged, so endDate is the same day as startDate; its hour,
        // minute and second keep the current time because this set() call changes only year, month
        // and day.
        endDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH)+1-1, startDate.get(Calendar.DAY_OF_MONTH));
        Calendar currentDate = Calendar.getInstance();
        // Calendar months count from 0, so 11 is December; this calendar is passed as currentDate.
        currentDate.set(2029, 11, 30);

        OnDatePickedListener datePickedListener=(date, v) -> {
            // Handle date selection
            onDateSelected(date, v);
        };
        CustomLayoutListener layoutListener=(v) -> {
            // Handle time change
            initTopBar(v);
        };
        // Create options for the date picker
        PickerOptions options = new PickerOptions(2);
        options.context = this;
        options.datePickedListener = datePickedListener;
        options.startDate = startDate;
        options.endDate = endDate;
        options.currentDate = currentDate;
        options.textSizeOut = 20;
        options.layoutRes = R.layout.pickerview_custom_lunar_memo;
        options.customLayoutListener = layoutListener;
        options.fieldVisibility = new boolean[]{true, true, true, false, false, false};
        options.isDialog = false;
        options.subTextColor = getResources().getColor(R.color.bg_f7);
        options.lineSpacingMultiplier = 3.F;

        // Create the picker view with the specified options
        pickerView = new DatePickerView(options);
    }
    private void initTopBar(View v) {
        TextView sureBtn = v.findViewById(R.id.tvSure);
        sureBtn.setOnClickListener(view -> onSureClick(view));
        View viewTag = v.findViewById(R.id.viewTag);
        // When a navigation bar is showing, viewTag takes that bar's height; with no visible bar
        // the layout height is left as declared.
        if (BarUtils.isNavBarVisible(this)) {
            ViewGroup.LayoutParams layoutParams= viewTag.getLayoutParams();
            layoutParams.height = BarUtils.getNavBarHeight();
            viewTag.setLayoutParams(layoutParams);
        }

    }
    private void onDateSelected(Date date, View v) {
        // Keeps the picked date so later pickers start from it; the time text is left as it was.
        eventDate = date;
        eventDateText.setText(TimeUtils.date2String(date, "yyyy.MM.dd"));
    }

    private void onSureClick(View view) {
        // pickerView has to be built by initDatePicker already; the selection is confirmed first
        // and the wheel closed afterwards.
        pickerView.confirmSelection();
        pickerView.dismiss();
    }

}
