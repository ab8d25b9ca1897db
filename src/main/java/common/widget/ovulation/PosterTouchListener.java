package common.widget.ovulation;

import android.view.MotionEvent;
import android.view.View;

import com.raldator.ovulation_calculator.ui.OvulationCalculatorPosterView;

/**
 * Pressing the poster's button shrinks the whole poster a little; releasing restores it.
 */
public class PosterTouchListener implements View.OnTouchListener {
    public final OvulationCalculatorPosterView poster;

    public PosterTouchListener(OvulationCalculatorPosterView poster) {
        this.poster = poster;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                poster.animate().scaleX(0.97f).scaleY(0.97f).setDuration(50L).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                poster.animate().scaleX(1f).scaleY(1f).setDuration(50L).start();
                break;
        }
        // Returning false leaves the touch unconsumed, so the button's click still fires.
        return false;
    }
}
