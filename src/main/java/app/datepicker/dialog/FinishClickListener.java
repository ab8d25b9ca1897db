/*
 * Handles a click by finishing the AddNoteActivity it was given, which closes that screen when the
 * attached view is tapped.
 */
package app.datepicker.dialog;

import android.view.View;

import com.raldator.memo.AddNoteActivity;

public class FinishClickListener implements View.OnClickListener {
    public final AddNoteActivity activity;

    public FinishClickListener(AddNoteActivity addNoteActivity) {
        this.activity = addNoteActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
