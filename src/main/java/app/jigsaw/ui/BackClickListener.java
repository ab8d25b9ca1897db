/*
 * Click listener that hands every tap to the preview activity's onBackPressed, so the view behaves
 * like the back button.
 */
package app.jigsaw.ui;

import android.view.View;

import com.raldator.jigsawtwo.imagepicker.activity.PickerPreviewActivity;

public class BackClickListener implements View.OnClickListener {
    public final PickerPreviewActivity activity;

    public BackClickListener(PickerPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
