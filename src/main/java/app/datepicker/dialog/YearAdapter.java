/*
 * Year wheel adapter built from a PickerConfig: it fills one item per year between two configured
 * dates, finds the selected year's position, and labels each item with a suffix.
 */
package app.datepicker.dialog;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Calendar;

public class YearAdapter extends BaseWheelAdapter {


    public YearAdapter(@NonNull PickerConfig config, @NonNull SelectedDate selected) {
        super(config, selected);
    }

    @Override
    public String getUnitLabel() {
        return "";
    }

    @Override
    public void fillItems() {
        // The range runs from endDate's year up to selectedDate's year, so both dates are read;
        // when the first year is later, no years are added.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(config.endDate);
        int start = calendar.get(Calendar.YEAR);
        calendar.setTime(config.selectedDate);
        int end = calendar.get(Calendar.YEAR);
        ArrayList<Integer> years = new ArrayList<>();
        // end is inclusive. Years 2020 and 2023 give 2020 to 2023; equal years give that one year.
        for (int year = start; year <= end; year++) {
            years.add(year);
        }
        setItems(years);
    }

    @Override
    public int getCurrentIndex() {
        return items.indexOf(selected.year);
    }


    @Override
    public String getItemText(int position) {
        // Numbers below 10 get a leading zero, so 5 shows as "05" before the fixed suffix;
        // four-digit years are unchanged.
        int num = items.get(position);

        return WheelUtils.joinStrings((num < 10 ? "0" + num : num + ""), "\u5e74");
    }


}
