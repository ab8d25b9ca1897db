/*
 * Click handler that hands saving to MoodActivity.requestSave for the activity given at
 * construction.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.MoodActivity;

public class MoodSaveClickListener implements View.OnClickListener {
    public final MoodActivity activity;

    public MoodSaveClickListener(MoodActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        MoodActivity.requestSave(activity);
    }
}
