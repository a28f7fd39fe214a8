package app.transform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.ExpandableTransformationBehavior;

/**
 * Clears the behavior's b_4 field when the animation ends, including after a cancel.
 */
public class ExpandAnimatorListener extends AnimatorListenerAdapter {
  public final ExpandableTransformationBehavior behavior;
  public ExpandAnimatorListener(ExpandableTransformationBehavior behavior) {
    this.behavior = behavior;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    behavior.b_4 = null;
  }
}
