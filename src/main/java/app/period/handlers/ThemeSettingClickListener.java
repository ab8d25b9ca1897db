package app.period.handlers;

import android.view.View;

import com.raldator.period_major.ui.PeriodMajorSettingActivity;

/**
 * Lets the settings screen's theme control open theme selection. The listener holds the settings
 * activity and hands it to the activity's static starter on every tap.
 */
public class ThemeSettingClickListener implements View.OnClickListener {
  public final PeriodMajorSettingActivity activity;

  public ThemeSettingClickListener(PeriodMajorSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Opens theme selection through the activity's static helper, passing 0.
    PeriodMajorSettingActivity.startThemeSelectFor(activity,0);
  }
}
