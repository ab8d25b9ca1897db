/*
 * Builds on MemoPickerDialog's dimmed layer: the constructor puts the layout into rootView,
 * configures the six wheels, then calls setDate, which fills the wheels from the top down. The
 * month and day wheels start at the range's first month and day only in its first year and month,
 * so a wheel index is a value minus that offset. onMonthSelected recomputes the day bounds
 * whenever the month wheel moves. confirmSelection parses the picker's formatted text back into a
 * Date.
 */
package app.datepicker.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.raldator.memo.R;
import com.raldator.memo.wheelview.view.WheelView;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The date wheel picker: inflates options.layoutRes, hands it to options.customLayoutListener, sets
 * up the six wheels of a DateWheelPicker over the range startDate..currentDate, starting on
 * endDate, and on confirmSelection() gives the picked date to options.datePickedListener.
 */
public class DatePickerView extends MemoPickerDialog {
    /**
     * Month numbers held as text: 31-day months here, 30-day months below. February is in neither
     * list. Both lists go to the year listener and to updateDayRange.
     */
    public static final List<String> LONG_MONTHS = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
    public static final List<String> SHORT_MONTHS = Arrays.asList("4", "6", "9", "11");

    public final View contentView;
    public final DateWheelPicker picker;

    public DatePickerView(PickerOptions options) {
        super(options);
        // Inflated against rootView for its layout params but not attached; setContent adds it at
        // the bottom of the layer.
        contentView = LayoutInflater.from(options.context).inflate(options.layoutRes, rootView, false);
        setContent(contentView);
        // Called before the wheels are set up, so the listener can wire buttons but sees the
        // wheels unstyled.
        if (options.customLayoutListener != null) {
            options.customLayoutListener.customLayout(contentView);
        }
        View wheels = contentView.findViewById(R.id.timepicker);
        picker = new DateWheelPicker(wheels, options.fieldVisibility, options.gravity, options.textSizeOut);
        picker.yearWheel = wheels.findViewById(R.id.year);
        picker.monthWheel = wheels.findViewById(R.id.month);
        picker.dayWheel = wheels.findViewById(R.id.day);
        picker.hourWheel = wheels.findViewById(R.id.hour);
        picker.minuteWheel = wheels.findViewById(R.id.min);
        picker.secondWheel = wheels.findViewById(R.id.second);
        // The order must match fieldVisibility: index 0 is year and index 5 is second.
        WheelView[] all = {picker.yearWheel, picker.monthWheel, picker.dayWheel, picker.hourWheel, picker.minuteWheel, picker.secondWheel};
        for (int i = 0; i < all.length; i++) {
            all[i].setVisibility(options.fieldVisibility[i] ? View.VISIBLE : View.GONE);
            all[i].setCyclic(options.cyclic);
            all[i].setTextColorCenter(options.textColorCenter);
            all[i].setTextColorOut(options.textColorOut);
            all[i].setDividerColor(options.subTextColor);
            all[i].setLineSpacingMultiplier(options.lineSpacingMultiplier);
        }
        picker.applyTextSize();
        picker.setDateRange(options.startDate, options.currentDate);
        // With no endDate the wheels open on the current moment, which setDate expects to lie
        // inside the range.
        setDate(options.endDate != null ? options.endDate : Calendar.getInstance());
    }

    /** Fills the wheels for the given date, which must lie in the range. */
    public final void setDate(Calendar date) {
        int year = date.get(Calendar.YEAR);
        // Calendar months are 0-based; the wheels work with 1 to 12.
        int month = date.get(Calendar.MONTH) + 1;
        picker.yearWheel.setAdapter(new RangeWheelAdapter(picker.minYear, picker.maxYear));
        picker.yearWheel.setCurrentItem(year - picker.minYear);
        MonthRangeListener yearListener = new MonthRangeListener(picker, LONG_MONTHS, SHORT_MONTHS);
        picker.yearWheel.setOnItemSelectedListener(yearListener);
        // Invoked directly so the month wheel is filled for this year before its current item is
        // set below.
        yearListener.onItemSelected(year - picker.minYear);

        // Example: a range starting 2020-03-15 and the date 2020-05-20 give firstMonth 3, month
        // index 2, firstDay 1 and day index 19; in 2021, firstMonth is 1.
        int firstMonth = year == picker.minYear ? picker.minMonth : 1;
        picker.monthWheel.setCurrentItem(month - firstMonth);
        picker.monthWheel.setOnItemSelectedListener(this::onMonthSelected);
        // Invoked directly, as with the year, so the day wheel is built for this month before the
        // day is set.
        onMonthSelected(month - firstMonth);

        int firstDay = year == picker.minYear && month == picker.minMonth ? picker.minDay : 1;
        picker.dayWheel.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - firstDay);
        // The hour, minute and second wheels start at 0, so each field value is also its index.
        WheelUtils.setRangeAdapter(0, 23, picker.hourWheel);
        picker.hourWheel.setCurrentItem(date.get(Calendar.HOUR_OF_DAY));
        WheelUtils.setRangeAdapter(0, 59, picker.minuteWheel);
        picker.minuteWheel.setCurrentItem(date.get(Calendar.MINUTE));
        WheelUtils.setRangeAdapter(0, 59, picker.secondWheel);
        picker.secondWheel.setCurrentItem(date.get(Calendar.SECOND));
    }

    /** Rebuilds the days of the month now on the month wheel, within the range. */
    public final void onMonthSelected(int index) {
        int year = picker.selectedYear;
        // The year comes from picker.selectedYear, not from the year wheel. The index becomes a
        // month number again through the same offset setDate used.
        int month = index + (year == picker.minYear ? picker.minMonth : 1);
        int startDay = year == picker.minYear && month == picker.minMonth ? picker.minDay : 1;
        // The range's last day caps only its last month. For other months, 31 is passed as the
        // upper bound together with the month lists.
        int endDay = year == picker.maxYear && month == picker.maxMonth ? picker.maxDay : 31;
        DateWheelPicker.updateDayRange(picker, year, month, startDay, endDay, LONG_MONTHS, SHORT_MONTHS);
    }

    public void confirmSelection() {
        // Without a listener the selection is dropped; this method never dismisses the layer.
        if (options.datePickedListener == null) {
            return;
        }
        try {
            // The picker's text must match dateFormat. If parsing fails, the listener is not
            // called and only the stack trace is printed.
            options.datePickedListener.onTimeSelect(DateWheelPicker.dateFormat.parse(picker.getSelectedDateTime()), contentView);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
