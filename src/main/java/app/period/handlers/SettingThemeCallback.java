package app.period.handlers;

import com.raldator.period_major.ui.PeriodMajorSettingActivity;

/**
 * A theme-grid callback that knows its settings screen, through which a tapped theme is opened.
 */
public class SettingThemeCallback implements SettingHelper.SettingChangeCallback {
    public final PeriodMajorSettingActivity activity;

    public SettingThemeCallback(PeriodMajorSettingActivity activity) {
        this.activity = activity;
    }
}
