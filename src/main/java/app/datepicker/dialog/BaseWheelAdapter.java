package app.datepicker.dialog;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Values of one wheel of the time dialog. The list is reachable as items and as values, and is
 * filled through fillItems() and loadItems(), whichever a subclass overrides.
 */
public abstract class BaseWheelAdapter {
    public final PickerConfig config;
    public final SelectedDate selected;
    public List<Integer> items = new ArrayList<>();
    public List<Integer> values = items;

    public BaseWheelAdapter(@NonNull PickerConfig config, @NonNull SelectedDate selected) {
        this.config = config;
        this.selected = selected;
        refresh();
    }

    public abstract int getCurrentIndex();

    public void fillItems() {
    }

    public void loadItems() {
    }

    public String getUnitLabel() {
        return "";
    }

    public String getLabel() {
        return "";
    }

    /** Rebuilds the list from the selected date. */
    public void refresh() {
        fillItems();
        loadItems();
    }

    public void setItems(List<Integer> list) {
        items = list;
        values = list;
    }

    /** 1 to n. */
    public List<Integer> createRange(int n) {
        List<Integer> list = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            list.add(i);
        }
        return list;
    }

    public int getItemCount() {
        return items.size();
    }

    public String getItemText(int position) {
        int num = items.get(position);
        return (num < 10 ? "0" + num : num + "") + getUnitLabel() + getLabel();
    }
}
