package app.datepicker.dialog;

import java.util.List;

/**
 * Items of the date wheel, shown by their text.
 */
public class ArrayWheelAdapter<T> {
    public final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemCount() {
        return items.size();
    }

    public String getItemText(int index) {
        return String.valueOf(items.get(index));
    }
}
