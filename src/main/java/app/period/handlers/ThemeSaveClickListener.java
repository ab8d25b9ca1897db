/*
 * Stores the fragment's themeIndex under "nowTheme", then closes the host activity with result
 * 1135. Fast repeat taps are skipped.
 */
package app.period.handlers;

import android.view.View;

public class ThemeSaveClickListener implements View.OnClickListener {
    public final ThemeFragment owner;

    public ThemeSaveClickListener(ThemeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (PeriodUtils.isFastClick()) return;

        PreferenceStore.saveInt("nowTheme", owner.themeIndex);
        owner.requireActivity().setResult(1135);
        owner.requireActivity().finish();
    }
}
