/*
 * Opens ThemeSelectActivity with the saved theme passed as a position one lower than the stored
 * value.
 */
package app.period.handlers;

import android.content.Intent;
import android.view.View;

import com.raldator.period_major.ui.ThemeSelectActivity;

public class ThemeSelectClickListener implements View.OnClickListener {
    public final PeriodRecordFragment owner;

    public ThemeSelectClickListener(PeriodRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (PeriodUtils.isFastClick()) return;

        Intent intent = new Intent(owner.requireContext(), ThemeSelectActivity.class);
        int savedTheme = PreferenceStore.loadInt("nowTheme", 0);
        // For example, a stored 3 gives clickPos 2; with nothing stored, the default 0 gives -1.
        intent.putExtra("clickPos", savedTheme - 1);
        owner.startActivity(intent);
    }
}
