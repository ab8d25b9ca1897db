/*
 * Day wheel of the time dialog: fillItems builds 1 to the number of days in the selected month,
 * and getCurrentIndex looks up selected.day in that list. Each item's text ends with a fixed unit
 * label.
 */
package app.datepicker.dialog;

import androidx.annotation.NonNull;

import java.util.Calendar;

public class DayWheelAdapter extends BaseWheelAdapter {

    public DayWheelAdapter(@NonNull PickerConfig config, @NonNull SelectedDate selected) {
        super(config, selected);
    }

    @Override
    public String getUnitLabel() {
        return "\u65e5";
    }

    /** The days of the selected month; a day past its end moves to the last day. */
    @Override
    public void fillItems() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the time fields so that only the year, the month and day 1 are set; month
        // - 1 converts the 1-based month.
        calendar.clear();
        calendar.set(selected.year, selected.month - 1, 1);
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // This writes to the shared SelectedDate. Example: day 31 in February 2023 (28 days)
        // becomes 28, so the overrun day still has an index.
        if (selected.day > count) {
            selected.day = count;
        }
        setItems(createRange(count));
    }

    @Override
    public int getCurrentIndex() {
        return items.indexOf(selected.day);
    }
}
