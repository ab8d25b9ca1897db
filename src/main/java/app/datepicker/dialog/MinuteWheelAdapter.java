/*
 * Minute wheel of the time dialog: fixed items 0 to 59, shown as two digits by the base class,
 * with the current index found from selected.minute.
 */
package app.datepicker.dialog;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class MinuteWheelAdapter extends BaseWheelAdapter {

    public MinuteWheelAdapter(@NonNull PickerConfig config, @NonNull SelectedDate selected) {
        super(config, selected);
    }

    @Override
    public void fillItems() {
        ArrayList<Integer> data = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            data.add(i);
        }
        setItems(data);
    }

    @Override
    public int getCurrentIndex() {
        // Each item equals its index, so this returns selected.minute, or -1 when it lies outside
        // 0..59.
        return items.indexOf(selected.minute);
    }
}
