/*
 * Listens to the month wheel of the lunar picker. On each month change it rebuilds the day wheel
 * with the chosen month's day count for the year under the year wheel, then notifies the picker's
 * callback. When the year has a leap month, its extra entry shifts later positions by one, which
 * decides the month number passed to LunarUtils.
 */
package app.datepicker.dialog;

public class MonthChangeListener implements ItemSelectedListener {
    public final DateWheelPicker picker;

    public MonthChangeListener(DateWheelPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemSelected(int index) {
        // 获取选中的年份
        int currentYear = picker.yearWheel.getCurrentItem() + picker.minYear;

        // The previous day position is kept across the rebuild and pulled back only when it runs
        // past the new month; for example, index 29 becomes 28 for a 29-day month.
        int selectedDay = picker.dayWheel.getCurrentItem();

        // 更新天数列表
        if ((LunarUtils.getLeapMonth(currentYear) != 0) && (index > LunarUtils.getLeapMonth(currentYear) - 1)) {
            // 闰月特殊处理
            // The leap entry sits at position leapMonth, right after its regular month.
            if (picker.monthWheel.getCurrentItem() == LunarUtils.getLeapMonth(currentYear)) {
                // 处理闰月
                picker.dayWheel.setAdapter(new ArrayWheelAdapter<>(LunarUtils.getDayLabels(LunarUtils.getLeapMonthDays(currentYear))));
                // 确保选中的日期不超过当前月份的最大值
                if (selectedDay > LunarUtils.getLeapMonthDays(currentYear) - 1) {
                    selectedDay = LunarUtils.getLeapMonthDays(currentYear) - 1;
                    picker.dayWheel.setCurrentItem(selectedDay);
                }
            } else {
                // After the leap entry, the position equals the month number: with leap month 6,
                // index 7 is month 7. Before the leap entry, index 3 is month 4.
                picker.dayWheel.setAdapter(new ArrayWheelAdapter<>(LunarUtils.getDayLabels(LunarUtils.getDayCount(currentYear, index))));
                // 确保选中的日期不超过当前月份的最大值
                if (selectedDay > LunarUtils.getDayCount(currentYear, index) - 1) {
                    selectedDay = LunarUtils.getDayCount(currentYear, index) - 1;
                    picker.dayWheel.setCurrentItem(selectedDay);
                }
            }

        } else {
            // 非闰月正常处理
            picker.dayWheel.setAdapter(new ArrayWheelAdapter<>(LunarUtils.getDayLabels(LunarUtils.getDayCount(currentYear, index + 1))));
            // 确保选中的日期不超过当前月份的最大值
            if (selectedDay > (LunarUtils.getDayCount(currentYear, index + 1) - 1)) {
                selectedDay = LunarUtils.getDayCount(currentYear, index + 1) - 1;
                picker.dayWheel.setCurrentItem(selectedDay);
            }
        }
        // The callback must be a DatePickerCallback, or the cast throws.
        if (picker.callback != null) {
            ((DatePickerCallback) picker.callback).onChanged();
        }
    }

}
