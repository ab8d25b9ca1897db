/*
 * Gives a press feedback on touch: ACTION_DOWN shrinks the view to 98% over 50 ms. The view
 * returns to full size on ACTION_UP, or 500 ms after the press, whichever comes first. Returning
 * false leaves the event unconsumed, so the view's own click and press handling still run.
 */
package app.period.handlers;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class AutoRestoreScaleTouchListener implements View.OnTouchListener {
    public AutoRestoreScaleTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                view.animate()
                        .scaleX(0.98f)
                        .scaleY(0.98f)
                        .setDuration(50)
                        .start();


                // Delayed restore, so the view does not stay shrunk when no ACTION_UP reaches this
                // listener. The no-argument Handler posts to the looper of the thread that
                // delivers the touch.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (view != null) {
                            view.animate()
                                    .scaleX(1.0f)
                                    .scaleY(1.0f)
                                    .setDuration(50)
                                    .start();
                        }
                    }
                },500);//延时恢复 时间结束执行run
                break;
            case MotionEvent.ACTION_UP:

                view.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(50)
                        .start();

                break;
        }
        // false keeps the touch unconsumed, so click listeners on the same view still fire.
        return false;
    }


}
