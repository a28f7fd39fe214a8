/*
 * Resets an ExpandableTransformationBehavior's running-animation field through reflection once its
 * animator ends.
 */
package app.transform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.ExpandableTransformationBehavior;

/**
 * Clears the behavior's private currentAnimation field when the animation ends, including after
 * a cancel.
 */
public class ExpandAnimatorListener extends AnimatorListenerAdapter {
  public final ExpandableTransformationBehavior behavior;
  public ExpandAnimatorListener(ExpandableTransformationBehavior behavior) {
    this.behavior = behavior;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // Reflection is needed because the field is private. If the field cannot be found or set, the
    // failure surfaces as an IllegalStateException at animation end rather than being ignored.
    try {
      java.lang.reflect.Field currentAnimation =
              ExpandableTransformationBehavior.class.getDeclaredField("currentAnimation");
      currentAnimation.setAccessible(true);
      currentAnimation.set(behavior, null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
