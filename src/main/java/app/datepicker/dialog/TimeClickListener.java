package app.datepicker.dialog;

import android.view.View;

import com.raldator.memo.AddNoteActivity;

public class TimeClickListener implements View.OnClickListener {
    public final AddNoteActivity activity;

    public TimeClickListener(AddNoteActivity addNoteActivity) {
        this.activity = addNoteActivity;
    }

    @Override
    public void onClick(View v) {
        // Hour and minute wheels: the dialog's answer only sets the "HH:mm" text.
        AddNoteActivity.openTimePicker(activity, new int[]{8, 16});
    }
}
