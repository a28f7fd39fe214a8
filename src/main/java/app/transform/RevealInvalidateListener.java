/*
 * Invalidates the view on every animator frame, so each step of the reveal animation is redrawn.
 */
package app.transform;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.material.transformation.FabTransformationBehavior;

public class RevealInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
  public final View view;

  public RevealInvalidateListener(
          FabTransformationBehavior behavior, View view) {
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    view.invalidate();
  }
}
