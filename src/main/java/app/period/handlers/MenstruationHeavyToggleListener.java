/*
 * Toggles the heavy-flow option, which is flag index 2 in the mood screen's menstruation flags.
 * When the flag is unset it calls selectMenstruation(2) and shows the marker; when it is set it
 * clears the flag and hides the marker.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.MoodActivity;

public class MenstruationHeavyToggleListener implements View.OnClickListener {
  public final MoodActivity activity;

  public MenstruationHeavyToggleListener(MoodActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.hideKeyboard();
    if (!activity.menstruationFlags.get(2)) {
      activity.selectMenstruation(2);
      activity.selectHeavy.setVisibility(View.VISIBLE);
    } else {
      activity.menstruationFlags.set(2, false);
      activity.selectHeavy.setVisibility(View.INVISIBLE);
    }
  }
}
