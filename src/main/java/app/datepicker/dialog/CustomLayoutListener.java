package app.datepicker.dialog;

import android.view.View;

/**
 * Called once with the picker's inflated custom layout, so its own buttons can be wired.
 */
public interface CustomLayoutListener {
    void customLayout(View v);
}
