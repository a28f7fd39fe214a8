package app.transform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.transformation.FabTransformationBehavior;

public class RevealInfoResetListener extends AnimatorListenerAdapter {
  public final CircularRevealWidget revealView;

  public RevealInfoResetListener(
          FabTransformationBehavior behavior, CircularRevealWidget revealView) {
    this.revealView = revealView;
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    CircularRevealWidget.RevealInfo revealInfo = revealView.getRevealInfo();
    // Writes Float.MAX_VALUE into radius, then passes the info back through setRevealInfo so the view
    // picks up the change.
    revealInfo.radius = Float.MAX_VALUE;
    revealView.setRevealInfo(revealInfo);
  }
}
