/*
 * Joins SettingThemeCallback, built from the settings activity, with the SettingChangeCallback
 * type. It adds only a stored reference to that activity and no methods of its own.
 */
package app.period.handlers;

import app.period.handlers.SettingHelper.SettingChangeCallback;

import com.raldator.period_major.ui.PeriodMajorSettingActivity;

public class PeriodMajorSettingListener extends SettingThemeCallback implements SettingChangeCallback {
    public final PeriodMajorSettingActivity activity;

    public PeriodMajorSettingListener(PeriodMajorSettingActivity activity) {
        super(activity);
        this.activity = activity;
    }
}
