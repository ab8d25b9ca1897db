/*
 * Holds the six wheels of a date-time picker along with the allowed range and the current
 * selection, and turns wheel positions back into a date-time string. setDateRange sets the range
 * bounds. MonthRangeListener reads those bounds, rebuilds the month and day wheels through
 * updateDayRange when the year changes, and records selectedYear. getSelectedDateTime then uses
 * minYear, minMonth, minDay and selectedYear to map each wheel index to a value. In lunar mode the
 * month index is mapped around the leap month, and the result is converted to a solar date.
 */
package app.datepicker.dialog;

import android.view.View;

import com.raldator.memo.wheelview.view.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class DateWheelPicker {
    /**
     * One formatter is shared by all instances; SimpleDateFormat is not thread-safe, so use it
     * from one thread only.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public View rootView;
    public PickerCallback callback;
    public int gravity;
    public boolean[] typeFlags;
    public int textSize;

    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;
    public WheelView hourWheel;
    public WheelView minuteWheel;
    public WheelView secondWheel;

    // 时间范围
    public int minYear = 1900;
    public int maxYear = 2100;
    public int minMonth = 1;
    public int maxMonth = 12;
    public int minDay = 1;
    public int maxDay = 31;

    /**
     * MonthRangeListener sets this on each year change; getSelectedDateTime compares it with
     * minYear to decide how to offset the month and day indexes.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    public int selectedHour;
    public float itemSpacing;
    public boolean lunar = false;

    public WheelView.ItemStyle itemListener;

    public DateWheelPicker(View rootView, boolean[] typeFlags, int gravity, int textSize) {
        this.rootView = rootView;
        this.typeFlags = typeFlags;
        this.gravity = gravity;
        this.textSize = textSize;
    }

    // 绑定选择事件
    public final void bindSelectionListener(WheelView wheelView) {
        // The listener is attached only if callback is already set at bind time, so a callback
        // assigned later is not seen by this wheel. The callback must be a DatePickerCallback, or
        // the cast throws when an item is selected.
        if (callback != null) {
            wheelView.setOnItemSelectedListener(new ItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    ((DatePickerCallback) callback).onChanged();
                }
            });
        }
    }

    public final void applyTextSize() {
        // All six wheels must be assigned before this is called.
        dayWheel.setTextSize(textSize);
        monthWheel.setTextSize(textSize);
        yearWheel.setTextSize(textSize);
        hourWheel.setTextSize(textSize);
        minuteWheel.setTextSize(textSize);
        secondWheel.setTextSize(textSize);
    }

    public String getSelectedDateTime() {
        if (lunar) {
            // 农历模式：按闰月位置换算出月份后转为公历
            StringBuilder sb = new StringBuilder();
            // Year wheel index 0 is minYear.
            int year = yearWheel.getCurrentItem() + minYear;
            int month = 0;
            boolean isLeap = false;
            // With leap month L, the month wheel has one extra entry right after month L. An index
            // below L is month index + 1, index L is the leap month L, and an index above L is
            // month index. For L = 4: index 3 is month 4, index 4 is leap month 4, and index 5 is
            // month 5.
            if (LunarUtils.getLeapMonth(year) != 0) {
                if (monthWheel.getCurrentItem() + 1 - LunarUtils.getLeapMonth(year) > 0) {
                    if ((monthWheel.getCurrentItem() + 1 - LunarUtils.getLeapMonth(year)) == 1) {
                        month = monthWheel.getCurrentItem();
                        isLeap = true;
                    } else {
                        month = monthWheel.getCurrentItem();
                    }
                } else {
                    month = monthWheel.getCurrentItem() + 1;
                }
            } else {
                month = monthWheel.getCurrentItem() + 1;
            }

            // solar is read as year, month, day. Values are appended without zero padding, and
            // hour, minute and second are the raw wheel indexes, e.g. "2023-5-7 8:3:0".
            int[] solar = LunarConverter.toSolar(year, month, dayWheel.getCurrentItem() + 1, isLeap);

            sb.append(solar[0])
                    .append("-")
                    .append(solar[1])
                    .append("-")
                    .append(solar[2])
                    .append(" ")
                    .append(hourWheel.getCurrentItem())
                    .append(":")
                    .append(minuteWheel.getCurrentItem())
                    .append(":")
                    .append(secondWheel.getCurrentItem());
            return sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            // In the minimum year the month wheel starts at minMonth, and in that year's first
            // month the day wheel starts at minDay, so only those indexes are offset by the
            // bounds. With a minimum of 2020-3-15, month index 0 and day index 2 give 2020-3-17;
            // month index 1 and day index 2 give 2020-4-3.
            if (selectedYear == minYear) {
                if ((monthWheel.getCurrentItem() + minMonth) == minMonth) {
                    sb.append(yearWheel.getCurrentItem() + minYear)
                            .append("-")
                            .append(monthWheel.getCurrentItem() + minMonth)
                            .append("-")
                            .append(dayWheel.getCurrentItem() + minDay)
                            .append(" ")
                            .append(hourWheel.getCurrentItem())
                            .append(":")
                            .append(minuteWheel.getCurrentItem())
                            .append(":")
                            .append(secondWheel.getCurrentItem());
                } else {
                    sb.append(yearWheel.getCurrentItem() + minYear)
                            .append("-")
                            .append(monthWheel.getCurrentItem() + minMonth)
                            .append("-")
                            .append(dayWheel.getCurrentItem() + 1)
                            .append(" ")
                            .append(hourWheel.getCurrentItem())
                            .append(":")
                            .append(minuteWheel.getCurrentItem())
                            .append(":")
                            .append(secondWheel.getCurrentItem());
                }
            } else {
                // Every other year, including maxYear, has months and days that count from 1.
                sb.append(yearWheel.getCurrentItem() + minYear)
                        .append("-")
                        .append(monthWheel.getCurrentItem() + 1)
                        .append("-")
                        .append(dayWheel.getCurrentItem() + 1)
                        .append(" ")
                        .append(hourWheel.getCurrentItem())
                        .append(":")
                        .append(minuteWheel.getCurrentItem())
                        .append(":")
                        .append(secondWheel.getCurrentItem());
            }
            return sb.toString();
        }
    }

    /**
     * 设置日期范围
     */
    public void setDateRange(Calendar minDate, Calendar maxDate) {
        // 处理只有最大日期的情况
        if (minDate == null && maxDate != null) {
            // Calendar.MONTH is zero-based, which is why +1 is added here and in the other
            // branches.
            int year = maxDate.get(Calendar.YEAR);
            int month = maxDate.get(Calendar.MONTH) + 1;
            int day = maxDate.get(Calendar.DAY_OF_MONTH);

            // A lone maximum is accepted only if it falls strictly after the current minimum;
            // otherwise all bounds keep their values. With the default minimum of 1900-1-1, a
            // maximum of 1900-1-1 is ignored.
            if (year > minYear) {
                maxYear = year;
                maxMonth = month;
                maxDay = day;
            } else if (year == minYear) {
                if (month > minMonth) {
                    maxYear = year;
                    maxMonth = month;
                    maxDay = day;
                } else if (month == minMonth && day > minDay) {
                    maxYear = year;
                    maxMonth = month;
                    maxDay = day;
                }
            }
        }
        // 处理只有最小日期的情况
        else if (minDate != null && maxDate == null) {
            int year = minDate.get(Calendar.YEAR);
            int month = minDate.get(Calendar.MONTH) + 1;
            int day = minDate.get(Calendar.DAY_OF_MONTH);

            // A lone minimum is accepted only if it falls strictly before the current maximum,
            // mirroring the case above.
            if (year < maxYear) {
                minMonth = month;
                minDay = day;
                minYear = year;
            } else if (year == maxYear) {
                if (month < maxMonth) {
                    minMonth = month;
                    minDay = day;
                    minYear = year;
                } else if (month == maxMonth && day < maxDay) {
                    minMonth = month;
                    minDay = day;
                    minYear = year;
                }
            }
        }
        // 处理同时存在最小和最大日期的情况
        else if (minDate != null && maxDate != null) {
            // When both dates are given they are taken as given. When both are null, no branch
            // runs and the bounds keep their values.
            minYear = minDate.get(Calendar.YEAR);
            maxYear = maxDate.get(Calendar.YEAR);
            minMonth = minDate.get(Calendar.MONTH) + 1;
            maxMonth = maxDate.get(Calendar.MONTH) + 1;
            minDay = minDate.get(Calendar.DAY_OF_MONTH);
            maxDay = maxDate.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * Rebuilds the day wheel from startDay to the smaller of maxDay and the month's length, then
     * keeps the old index within range. The month lists are matched against String.valueOf(month),
     * so they must hold strings such as "4". A month found in neither list is treated as February.
     */
    public static void updateDayRange(DateWheelPicker picker, int year, int month, int startDay, int maxDay, List longMonths, List shortMonths) {
        int selectedDay = picker.dayWheel.getCurrentItem();

        // 判断是否为31天月份
        if (longMonths.contains(String.valueOf(month))) {
            WheelUtils.setRangeAdapter(startDay, maxDay > 31 ? 31 : maxDay, picker.dayWheel);
        }
        // 判断是否为30天月份
        else if (shortMonths.contains(String.valueOf(month))) {
            WheelUtils.setRangeAdapter(startDay, maxDay > 30 ? 30 : maxDay, picker.dayWheel);
        }
        // 二月份,判断闰年
        else {
            // Gregorian leap rule: 2024 gets 29 days, 1900 gets 28 and 2000 gets 29.
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                WheelUtils.setRangeAdapter(startDay, maxDay > 29 ? 29 : maxDay, picker.dayWheel);
            } else {
                WheelUtils.setRangeAdapter(startDay, maxDay > 28 ? 28 : maxDay, picker.dayWheel);
            }
        }

        // 确保选中的日期不超过当前月份的最大值
        if (selectedDay > picker.dayWheel.getAdapter().getItemCount() - 1) {
            selectedDay = picker.dayWheel.getAdapter().getItemCount() - 1;
            picker.dayWheel.setCurrentItem(selectedDay);
        }
    }

}
