/*
 * Listens to the year wheel of the solar picker. It records selectedYear, rebuilds the month wheel
 * with the months allowed in that year, rebuilds the day wheel through
 * DateWheelPicker.updateDayRange, and finally notifies the picker's callback. The month and day
 * bounds are the ones setDateRange stored on the picker, and the long and short month lists are
 * passed straight through to updateDayRange.
 */
package app.datepicker.dialog;

import java.util.List;

/**
 * 年份改变监听器
 * 根据最小、最大年份是否相同，动态调整月份的显示范围
 * 同时处理日期范围的联动调整
 */
public class MonthRangeListener implements ItemSelectedListener {
    public final DateWheelPicker picker;
    public final List longMonths;
    public final List shortMonths;

    public MonthRangeListener(DateWheelPicker dateWheelPicker, List longMonths, List shortMonths) {
        this.picker = dateWheelPicker;
        this.longMonths = longMonths;
        this.shortMonths = shortMonths;
    }

    @Override
    public void onItemSelected(int index) {
        // 实时更新选中的年份
        picker.selectedYear = picker.minYear + index;
        // This is read before the month adapter is replaced, and the position is carried over
        // rather than the month number: index 2 (March) becomes December when the first year's
        // months run from 10.
        int selectedMonth = picker.monthWheel.getCurrentItem();

        // 如果最小年份和最大年份相同，只显示指定范围内的月份
        if (picker.minYear == picker.maxYear) {
            // In a range within one year, the first month starts at minDay and the last month ends
            // at maxDay; when they are the same month, both limits apply.
            picker.monthWheel.setAdapter(new RangeWheelAdapter(picker.minMonth, picker.maxMonth));
            if (selectedMonth > picker.monthWheel.getAdapter().getItemCount() - 1) {
                selectedMonth = picker.monthWheel.getAdapter().getItemCount() - 1;
                picker.monthWheel.setCurrentItem(selectedMonth);
            }
            // 如果最小月份和最大月份相同
            if (picker.minMonth == picker.maxMonth) {
                DateWheelPicker.updateDayRange(picker, picker.selectedYear, selectedMonth + picker.minMonth,
                        picker.minDay, picker.maxDay, longMonths, shortMonths);
            }
            // 如果当前选中的月份是最小月份
            else if (selectedMonth + picker.minMonth == picker.minMonth) {
                DateWheelPicker.updateDayRange(picker, picker.selectedYear, selectedMonth + picker.minMonth,
                        picker.minDay, 31, longMonths, shortMonths);
            }
            // 如果当前选中的月份是最大月份
            else if (selectedMonth + picker.minMonth == picker.maxMonth) {
                DateWheelPicker.updateDayRange(picker, picker.selectedYear, selectedMonth + picker.minMonth,
                        1, picker.maxDay, longMonths, shortMonths);
            }
            // 其他月份显示完整天数
            else {
                DateWheelPicker.updateDayRange(picker, picker.selectedYear, selectedMonth + picker.minMonth,
                        1, 31, longMonths, shortMonths);
            }
        }
        // 如果时间范围属于第一个年份
        else if (picker.selectedYear == picker.minYear) {
            // Example with the range 2020-10-15 to 2022-3-5: choosing 2020 shows months 10 to 12
            // and, for October, days 15 to 31.
            picker.monthWheel.setAdapter(new RangeWheelAdapter(picker.minMonth, 12));
            if (selectedMonth > picker.monthWheel.getAdapter().getItemCount() - 1) {
                selectedMonth = picker.monthWheel.getAdapter().getItemCount() - 1;
                picker.monthWheel.setCurrentItem(selectedMonth);
            }
            // 当前选中的月份是最小月份
            if (selectedMonth + picker.minMonth == picker.minMonth) {
                DateWheelPicker.updateDayRange(picker, picker.selectedYear, selectedMonth + picker.minMonth,
                        picker.minDay, 31, longMonths, shortMonths);
            } else {
                DateWheelPicker.updateDayRange(picker, picker.selectedYear, selectedMonth + picker.minMonth,
                        1, 31, longMonths, shortMonths);
            }

        }
        // 如果时间范围属于最后一个年份
        else if (picker.selectedYear == picker.maxYear) {
            // Here months start at 1, so the month number is position + 1. Choosing 2022 in the
            // example shows months 1 to 3 and, for March, days 1 to 5.
            picker.monthWheel.setAdapter(new RangeWheelAdapter(1, picker.maxMonth));
            if (selectedMonth > picker.monthWheel.getAdapter().getItemCount() - 1) {
                selectedMonth = picker.monthWheel.getAdapter().getItemCount() - 1;
                picker.monthWheel.setCurrentItem(selectedMonth);
            }
            // 当前选中的月份是最大月份
            if (selectedMonth + 1 == picker.maxMonth) {
                DateWheelPicker.updateDayRange(picker, picker.selectedYear, selectedMonth + 1,
                        1, picker.maxDay, longMonths, shortMonths);
            } else {
                DateWheelPicker.updateDayRange(picker, picker.selectedYear, selectedMonth + 1,
                        1, 31, longMonths, shortMonths);
            }

        }
        // 中间年份显示完整月份
        else {
            // Middle years, such as 2021 in the example, show all twelve months and each month's
            // full length.
            WheelUtils.setRangeAdapter(1, 12, picker.monthWheel);
            DateWheelPicker.updateDayRange(picker, picker.selectedYear, 1 + picker.monthWheel.getCurrentItem(),
                    1, 31, longMonths, shortMonths);
        }
        // As elsewhere, the callback must be a DatePickerCallback for this cast.
        if (picker.callback != null) {
            ((DatePickerCallback) picker.callback).onChanged();
        }
    }


}
