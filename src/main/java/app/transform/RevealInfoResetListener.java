package app.transform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

public class RevealInfoResetListener extends AnimatorListenerAdapter {
  public final c.b.a.b.g.e revealView;

  public RevealInfoResetListener(
          FabTransformationBehavior behavior, c.b.a.b.g.e revealView) {
    this.revealView = revealView;
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    c.b.a.b.g.e.d_2 revealInfo = revealView.getRevealInfo();
    // Writes Float.MAX_VALUE into c, then passes the info back through setRevealInfo so the view
    // picks up the change.
    revealInfo.c = Float.MAX_VALUE;
    revealView.setRevealInfo(revealInfo);
  }
}
