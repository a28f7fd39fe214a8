/*
 * Shows or hides a scrim view around an animation. When visible is true, the view becomes VISIBLE
 * at the start so the animation is seen. Otherwise it turns INVISIBLE only at the end, after the
 * animation has played.
 */
package app.transform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.transformation.FabTransformationScrimBehavior;

public class ScrimVisibilityListener extends AnimatorListenerAdapter {
  public final View view;
  public final boolean visible;

  public ScrimVisibilityListener(
          FabTransformationScrimBehavior behavior, boolean visible, View view) {
    this.visible = visible;
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    if (visible) {
      view.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    if (!visible) {
      // INVISIBLE keeps the scrim's layout space, unlike GONE.
      view.setVisibility(View.INVISIBLE);
    }
  }
}
