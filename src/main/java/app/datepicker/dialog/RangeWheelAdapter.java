/*
 * Wheel adapter over consecutive integers, built once at construction; an end below start gives an
 * empty list.
 */
package app.datepicker.dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole numbers from start to end, both included.
 */
public class RangeWheelAdapter extends ArrayWheelAdapter<Integer> {

    public RangeWheelAdapter(int start, int end) {
        super(range(start, end));
    }

    private static List<Integer> range(int start, int end) {
        List<Integer> list = new ArrayList<>();
        // Example: range(2020, 2022) yields 2020, 2021, 2022, so an index is the value minus
        // start.
        for (int i = start; i <= end; i++) {
            list.add(i);
        }
        return list;
    }
}
