/*
 * A tap calls the note screen's initDatePicker, then shows that screen's pickerView, which is read
 * only after that call.
 */
package app.datepicker.dialog;

import android.view.View;

import com.raldator.memo.AddNoteActivity;

public class DateClickListener implements View.OnClickListener {
    public final AddNoteActivity activity;

    public DateClickListener(AddNoteActivity addNoteActivity) {
        this.activity = addNoteActivity;
    }

    @Override
    public void onClick(View v) {
        activity.initDatePicker();
        activity.pickerView.show();
    }
}
