/*
 * Listens to the year wheel of the lunar picker. It replaces the month labels with those of the
 * newly chosen year, moves the month position past that year's leap entry when needed, rebuilds
 * the day wheel for the resulting month, and notifies the callback. Day counts and labels come
 * from LunarUtils, using the same leap-position mapping as MonthChangeListener.
 */
package app.datepicker.dialog;

/**
 * 年份改变监听器
 * 监听年份滚轮变化,联动更新月份和日期滚轮
 */
public class YearChangeListener implements ItemSelectedListener {
    public final DateWheelPicker picker;

    public YearChangeListener(DateWheelPicker picker) {
        this.picker = picker;
    }

    /**
     * A month index at or after the leap month L moves up by one: with L = 4, index 5 becomes 6
     * and index 4 becomes 5, while index 3 stays where it is.
     */
    @Override
    public void onItemSelected(int index) {
        // 获取选中的年份
        int currentYear = picker.minYear + index;

        // 更新月份列表
        picker.monthWheel.setAdapter(new ArrayWheelAdapter<>(LunarUtils.getMonthLabels(currentYear)));

        // 处理闰月情况
        if ((LunarUtils.getLeapMonth(currentYear) == 0) ||
                !(picker.monthWheel.getCurrentItem() > LunarUtils.getLeapMonth(currentYear) - 1)) {
            // 非闰月或当前月在闰月之前
            picker.monthWheel.setCurrentItem(picker.monthWheel.getCurrentItem());
        } else {
            // 当前月在闰月之后，需要跳过闰月
            picker.monthWheel.setCurrentItem(picker.monthWheel.getCurrentItem() + 1);
        }

        // Day position from before the day wheel is rebuilt; it is kept unless it runs past the
        // new month's last day.
        int selectedDay = picker.dayWheel.getCurrentItem();

        // 更新天数列表
        if ((LunarUtils.getLeapMonth(currentYear) != 0) &&
                (picker.monthWheel.getCurrentItem() > LunarUtils.getLeapMonth(currentYear) - 1)) {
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
                // 其他月份正常处理
                picker.dayWheel.setAdapter(new ArrayWheelAdapter<>(LunarUtils.getDayLabels(LunarUtils.getDayCount(currentYear, picker.monthWheel.getCurrentItem()))));
                // 确保选中的日期不超过当前月份的最大值
                if (selectedDay > LunarUtils.getDayCount(currentYear, picker.monthWheel.getCurrentItem()) - 1) {
                    // After the leap entry, the position is the month number itself; before it,
                    // position + 1 is used, as in the else branch below.
                    selectedDay = LunarUtils.getDayCount(currentYear, picker.monthWheel.getCurrentItem()) - 1;
                    picker.dayWheel.setCurrentItem(selectedDay);
                }
            }

        } else {
            // 非闰月正常处理
            picker.dayWheel.setAdapter(new ArrayWheelAdapter<>(LunarUtils.getDayLabels(LunarUtils.getDayCount(currentYear, picker.monthWheel.getCurrentItem() + 1))));
            // 确保选中的日期不超过当前月份的最大值
            if (selectedDay > LunarUtils.getDayCount(currentYear, picker.monthWheel.getCurrentItem() + 1) - 1) {
                selectedDay = LunarUtils.getDayCount(currentYear, picker.monthWheel.getCurrentItem() + 1) - 1;
                picker.dayWheel.setCurrentItem(selectedDay);
            }
        }


        // The callback must be a DatePickerCallback, or this cast throws.
        if (picker.callback != null) {
            ((DatePickerCallback) picker.callback).onChanged();
        }

    }

}
