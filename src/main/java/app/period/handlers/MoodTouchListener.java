/*
 * Marks the mood screen as scrolling when a touch starts, and clears the mark 1.2 seconds later
 * through a Handler on the calling thread's Looper. Lifting or cancelling the touch does not clear
 * it early.
 */
package app.period.handlers;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.raldator.period_major.ui.MoodActivity;

public class MoodTouchListener implements View.OnTouchListener {
    public final MoodActivity activity;

    public MoodTouchListener(MoodActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
    MoodActivity.setScrolling(activity, true);
    //按下时标记，1.2 秒后恢复
    new Handler().postDelayed(new Runnable() {
    @Override
    public void run() {
    MoodActivity.setScrolling(activity, false);
    }
    }, 1200);
    break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
    break;
    }
    // Returning false leaves the event unconsumed, so the view's own scroll and click handling
    // still runs.
    return false;
    }
}
