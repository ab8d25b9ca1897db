/*
 * Hides the keyboard, then flips the second ovulation choice on MoodActivity, keeping slot 1 of
 * the shared ovulationFlags list and the ovulationNegative marker in step.
 */
package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.MoodActivity;

public class OvulationNegativeToggleListener implements View.OnClickListener {
  public final MoodActivity activity;

  public OvulationNegativeToggleListener(MoodActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.hideKeyboard();
    // Toggles index 1 of ovulationFlags; selecting goes through selectOvulation, deselecting
    // clears only that one flag.
    if (!activity.ovulationFlags.get(1)) {
      activity.selectOvulation(1);
      activity.ovulationNegative.setVisibility(View.VISIBLE);
    } else {
      activity.ovulationFlags.set(1, false);
      // INVISIBLE rather than GONE keeps the marker's layout space, so nearby views do not shift
      // when it toggles.
      activity.ovulationNegative.setVisibility(View.INVISIBLE);
    }
  }
}
