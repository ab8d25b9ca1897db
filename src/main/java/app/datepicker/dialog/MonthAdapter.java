/*
 * Month wheel adapter: it fills twelve items from createRange, finds the selected month's position
 * among them, and supplies a fixed unit label.
 */
package app.datepicker.dialog;

import androidx.annotation.NonNull;

public class MonthAdapter extends BaseWheelAdapter {

    public MonthAdapter(@NonNull PickerConfig config, @NonNull SelectedDate selected) {
        super(config, selected);
    }

    @Override
    public String getUnitLabel() {
        return "\u6708";
    }

    @Override
    public void fillItems() {
        setItems(createRange(12));
    }

    @Override
    public int getCurrentIndex() {
        return items.indexOf(selected.month);
    }
}
