package app.datepicker.dialog;

import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.raldator.memo.AddNoteActivity;
import com.raldator.memo.bean.Noterecordinfo;

/**
 * Stores the note at the date and time shown on the screen, has the list reload (event 4) and
 * closes the screen.
 */
public class SaveClickListener implements View.OnClickListener {
    public final AddNoteActivity activity;

    public SaveClickListener(AddNoteActivity addNoteActivity) {
        this.activity = addNoteActivity;
    }

    @Override
    public void onClick(View v) {
        String time = activity.eventDateText.getText() + " " + activity.eventTimeText.getText();
        Noterecordinfo note = new Noterecordinfo();
        note.setTime(time);
        note.setRemake(activity.remakeEdit.getText().toString());
        note.setBackgroundPosition(activity.selectedPosition);
        note.setSelectTime(TimeUtils.string2Millis(time, "yyyy.MM.dd HH:mm"));
        note.save();
        MemoUtils.postEvent(4, null);
        activity.finish();
    }
}
