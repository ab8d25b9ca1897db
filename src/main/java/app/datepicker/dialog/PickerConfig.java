/*
 * Carries types and start, end and selected dates into DateTimePickerView.setup.
 */
package app.datepicker.dialog;

import java.util.Date;

public class PickerConfig {
    public int[] types;
    public Date startDate;
    public Date endDate;
    public Date selectedDate;

    public PickerConfig(int... types) {
        this.types = types;
    }
}
