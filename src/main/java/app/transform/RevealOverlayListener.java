/*
 * Shows an overlay drawable on a circular-reveal view only while an animation runs. The overlay is
 * set at start and cleared to null at end.
 */
package app.transform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.transformation.FabTransformationBehavior;

public class RevealOverlayListener extends AnimatorListenerAdapter {
  public final Drawable overlayDrawable;
  public final CircularRevealWidget revealView;

  public RevealOverlayListener(
          FabTransformationBehavior behavior,
          CircularRevealWidget revealView,
          Drawable overlayDrawable) {
    this.revealView = revealView;
    this.overlayDrawable = overlayDrawable;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    revealView.setCircularRevealOverlayDrawable(overlayDrawable);
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    // onAnimationEnd also follows a cancel, so the overlay is cleared whether the animation
    // finishes or is cancelled.
    revealView.setCircularRevealOverlayDrawable(null);
  }
}
