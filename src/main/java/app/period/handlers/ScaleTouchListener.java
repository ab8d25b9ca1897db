/*
 * Shrinks a touched view to 97% over 50 ms and restores it on release or cancel.
 */
package app.period.handlers;

import android.view.MotionEvent;
import android.view.View;

public class ScaleTouchListener implements View.OnTouchListener {
  @Override
  public boolean onTouch(View v, MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN: // 按下
        v.animate().scaleX(0.97f).scaleY(0.97f).setDuration(50L).start();
        break;

      case MotionEvent.ACTION_UP:// 松开
      case MotionEvent.ACTION_CANCEL:// 被父布局拦截
        v.animate().scaleX(1f).scaleY(1f).setDuration(50L).start();
        break;
    }
    // Returning false leaves the event unconsumed, so the view's click handling still runs.
    return false;
  }
}
