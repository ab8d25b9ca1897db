package app.datepicker.dialog;

import com.raldator.memo.AddNoteActivity;

/**
 * The "select" text opens the background carousel, as the background image does.
 */
public class SelectClickListener extends BackgroundClickListener {

    public SelectClickListener(AddNoteActivity addNoteActivity) {
        super(addNoteActivity);
    }
}
