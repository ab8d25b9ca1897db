/*
 * Saves the mood screen when the confirm view is clicked, by handing the activity to
 * MoodActivity's static requestSave.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.MoodActivity;

public class MoodOkClickListener implements View.OnClickListener {
  public final MoodActivity activity;

  public MoodOkClickListener(MoodActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    MoodActivity.requestSave(activity);
  }
}
