/*
 * Builds a row of wheel pickers for date and time parts from a PickerConfig and keeps the chosen
 * values in one shared SelectedDate. setup seeds that object from config.startDate, then adds one
 * WheelView per requested type, each backed by an adapter reading the same SelectedDate. Moving a
 * wheel writes its field back; year and month changes also refresh the day wheel. Each change
 * rebuilds a Date and, when a listener is set, hands it to that listener's dialog. Year and month
 * wheels need a day wheel in the same types array, since their listeners use it.
 */
package com.raldator.memo.pickdatetime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldator.memo.pickdatetime.view.WheelView;

import app.datepicker.dialog.BaseWheelAdapter;
import app.datepicker.dialog.OnWheelChangedListener;
import app.datepicker.dialog.DateTimeDialog;
import app.datepicker.dialog.DayWheelAdapter;
import app.datepicker.dialog.HourWheelAdapter;
import app.datepicker.dialog.MinuteWheelAdapter;
import app.datepicker.dialog.MonthAdapter;
import app.datepicker.dialog.OnDateChangeListener;
import app.datepicker.dialog.PickerChangeListener;
import app.datepicker.dialog.PickerConfig;
import app.datepicker.dialog.SelectedDate;
import app.datepicker.dialog.YearAdapter;

import java.util.Calendar;
import java.util.Date;

public class DateTimePickerView extends LinearLayout {

    public DateTimePickerView(Context context) {
        super(context);
    }

    public DateTimePickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DateTimePickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Final, so every adapter built in setup and every wheel listener share this one object.
     */
    public final SelectedDate selectedDate = new SelectedDate();
    /**
     * Set only by the day branch; year and month listeners refresh this wheel and its adapter.
     */
    public WheelView dayWheel;
    public OnDateChangeListener onChangeListener;
    public BaseWheelAdapter dayAdapter;
    public void setup(@NonNull PickerConfig config) {
        Calendar sd = Calendar.getInstance();
        sd.setTime(config.startDate);
        selectedDate.setCalendar(sd);
        // With no types only selectedDate is seeded and no wheels are added.
        if (config.types == null) {
            return;
        }
        // One template for all children; each branch sets its weight before a copy is taken below.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        // Wheels appear left to right in types order; a code outside the five cases still adds a
        // WheelView with no adapter, using whatever weight lp last had.
        for (int t : config.types) {
            WheelView wheelView = new WheelView(getContext());

            // wheel types: 1 year, 2 month, 4 day, 8 hour, 16 minute
            switch (t) {
                case 1: {
                    // The year wheel is the only one that does not wrap around.
                    wheelView.setCyclic(false);
                    final BaseWheelAdapter adapter = new YearAdapter(config, selectedDate);

                    wheelView.setAdapter(adapter);
                    wheelView.setCurrentItem(adapter.getCurrentIndex());
                    lp.weight = 1f;
                    // Repositions the day wheel from the refreshed adapter before notifying.
                    wheelView.addChangingListener((view, oldIndex, newIndex) -> {
                        selectedDate.year = adapter.values.get(newIndex);
                        dayAdapter.refresh();
                        dayWheel.setCurrentItem(dayAdapter.getCurrentIndex());
                        notifyChanged();
                    });
                    break;
                }
                case 2: {
                    wheelView.setCyclic(true);
                    final BaseWheelAdapter adapter = new MonthAdapter(config, selectedDate);

                    wheelView.setAdapter(adapter);
                    wheelView.setCurrentItem(adapter.getCurrentIndex());
                    lp.weight = 1f;
                    wheelView.addChangingListener((view, oldIndex, newIndex) -> {
                        selectedDate.month = adapter.values.get(newIndex);
                        dayAdapter.refresh();
                        dayWheel.setCurrentItem(dayAdapter.getCurrentIndex());
                        notifyChanged();
                    });
                    break;
                }
                case 4: {
                    // Kept so the year and month listeners can reach this wheel and adapter.
                    dayWheel = wheelView;
                    final BaseWheelAdapter adapter = new DayWheelAdapter(config, selectedDate);
                    dayAdapter = adapter;
                    wheelView.setCyclic(true);
                    wheelView.setAdapter(adapter);
                    wheelView.setCurrentItem(adapter.getCurrentIndex());
                    lp.weight = 1f;
                    wheelView.addChangingListener((view, oldIndex, newIndex) -> {
                        selectedDate.day = adapter.values.get(newIndex);
                        notifyChanged();
                    });
                    break;
                }
                case 8: {
                    final BaseWheelAdapter adapter = new HourWheelAdapter(config, selectedDate);

                    wheelView.setCyclic(true);
                    wheelView.setAdapter(adapter);
                    wheelView.setCurrentItem(adapter.getCurrentIndex());
                    // Hour and minute get weight 2 against 1 for date wheels, so each is twice as
                    // wide as a date wheel once the colon has its width.
                    lp.weight = 2f;
                    wheelView.addChangingListener((view, oldIndex, newIndex) -> {
                        selectedDate.hour = adapter.values.get(newIndex);
                        notifyChanged();
                    });
                    break;
                }
                case 16: {
                    wheelView.setCyclic(true);
                    final BaseWheelAdapter adapter = new MinuteWheelAdapter(config, selectedDate);

                    wheelView.setAdapter(adapter);
                    wheelView.setCurrentItem(adapter.getCurrentIndex());
                    lp.weight = 2f;
                    wheelView.addChangingListener((view, oldIndex, newIndex) -> {
                        selectedDate.minute = adapter.values.get(newIndex);
                        notifyChanged();
                    });
                    break;
                }
            }

            // Each view gets its own copy, so later weight changes do not reach it.
            this.addView(wheelView, new LinearLayout.LayoutParams(lp));
            // A colon with weight 0 takes only its text width, so types {1,2,4,8,16} give year,
            // month, day, hour, colon, minute.
            if(t == 8){
                lp.weight = 0f;
                TextView sp = new TextView(getContext());
                sp.setGravity(Gravity.CENTER);
                sp.getPaint().setFakeBoldText(true);
                sp.setText(":");
                sp.setTextColor(0xff2e9eef);
                this.addView(sp, new LinearLayout.LayoutParams(lp));
            }

        }

    }

    public Date getSelectDate(){
        // SelectedDate holds a 1-based month while Calendar counts from 0, so month 3 is passed as
        // 2, March.
        // Only year through minute are set, so seconds and milliseconds come from the current
        // time.
        Calendar  now = Calendar.getInstance();
        //noinspection MagicConstant
        now.set(selectedDate.year, selectedDate.month - 1, selectedDate.day, selectedDate.hour, selectedDate.minute);

        return now.getTime();

    }
    /**
     * The listener must be a PickerChangeListener, since notifyChanged casts it to reach its
     * dialog field.
     */
    public void setOnChangeListener(OnDateChangeListener lis){
        this.onChangeListener = lis;
    }
    /**
     * With no listener a change only updates selectedDate; otherwise the rebuilt Date is pushed to
     * the listener's dialog.
     */
    private void notifyChanged() {
        if(onChangeListener != null){
            DateTimeDialog.setDialogDate(((PickerChangeListener) onChangeListener).dialog, getSelectDate());
        }
    }
}
