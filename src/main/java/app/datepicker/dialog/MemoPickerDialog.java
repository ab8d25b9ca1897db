package app.datepicker.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A picker shown inside the activity's window: a dimmed layer over the screen with the picker's
 * layout at its bottom, added by show() and removed by dismiss().
 */
public class MemoPickerDialog {
    public PickerListener pickerListener;
    public final PickerOptions options;
    public final ViewGroup decorView;
    public final FrameLayout rootView;

    public MemoPickerDialog(PickerOptions options) {
        this.options = options;
        decorView = options.contentView != null ? options.contentView
                : ((Activity) options.context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = new FrameLayout(options.context);
        rootView.setBackgroundColor(0x60000000);
        // Touches on the dimmed part stay in the layer.
        rootView.setClickable(true);
    }

    public void setContent(View content) {
        rootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void show() {
        if (!isShowing()) {
            decorView.addView(rootView);
        }
    }

    public void dismiss() {
        if (isShowing()) {
            decorView.removeView(rootView);
        }
    }
}
