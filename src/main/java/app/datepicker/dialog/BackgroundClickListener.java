package app.datepicker.dialog;

import android.content.Intent;
import android.view.View;

import com.raldator.memo.AddNoteActivity;
import com.raldator.memo.NoteBackgroundActivity;

/**
 * Opens the background carousel on the current background; the choice comes back to
 * AddNoteActivity.onActivityResult under request code 1.
 */
public class BackgroundClickListener implements View.OnClickListener {
    public final AddNoteActivity activity;

    public BackgroundClickListener(AddNoteActivity addNoteActivity) {
        this.activity = addNoteActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NoteBackgroundActivity.class);
        intent.putExtra("currentPosition", activity.selectedPosition);
        activity.startActivityForResult(intent, 1);
    }
}
