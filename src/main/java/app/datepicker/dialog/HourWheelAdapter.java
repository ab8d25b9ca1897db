/*
 * Fills an hour wheel with the integers 0 to 23 and finds the selected hour among them; the wheel
 * carries an empty label.
 */
package app.datepicker.dialog;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class HourWheelAdapter extends BaseWheelAdapter {
    public HourWheelAdapter(@NonNull PickerConfig config, @NonNull SelectedDate selectedDate) {
        super(config, selectedDate);
    }

    @Override
    public int getCurrentIndex() {
        // indexOf boxes the hour, so a value outside 0 to 23 gives -1.
        return items.indexOf(selected.hour);
    }

    @Override
    public void loadItems() {
        ArrayList<Integer> data = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            data.add(i);
        }
        setItems(data);
    }

    @Override
    public String getLabel() {
        return "";
    }
}
