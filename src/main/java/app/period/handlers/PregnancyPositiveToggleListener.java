/*
 * Toggles the positive pregnancy test option, which is index 0 in the mood screen's pregnancy
 * flags. When the flag is unset it calls selectPregnancy(0) and shows the marker; otherwise it
 * clears the flag and hides the marker.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.MoodActivity;

public class PregnancyPositiveToggleListener implements View.OnClickListener {
  public final MoodActivity activity;

  public PregnancyPositiveToggleListener(MoodActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.hideKeyboard();
    if (!activity.pregnancyFlags.get(0)) {
      activity.selectPregnancy(0);
      activity.pregnancyTestPositive.setVisibility(View.VISIBLE);
    } else {
      activity.pregnancyFlags.set(0, false);
      activity.pregnancyTestPositive.setVisibility(View.INVISIBLE);
    }
  }
}
