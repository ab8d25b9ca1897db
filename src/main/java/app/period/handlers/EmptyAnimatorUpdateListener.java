/*
 * An animator update listener whose callback ignores every frame update.
 */
package app.period.handlers;

import android.animation.ValueAnimator;

public class EmptyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  @Override
  public void onAnimationUpdate(ValueAnimator animation) {

  }
}
