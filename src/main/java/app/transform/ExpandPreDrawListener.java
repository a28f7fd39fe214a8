package app.transform;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.transformation.ExpandableBehavior;

/**
 * Listener to expand a view at a predefined state after its layout has been initialised and
 * measured.
 */
public class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

  public final c.b.a.b.h.b_2 expandedComponent;

  public final int state;

  public final View view;

  public final ExpandableBehavior behavior;

  public ExpandPreDrawListener(
          ExpandableBehavior behavior, View view, int state, c.b.a.b.h.b_2 expandedComponent) {
    this.behavior = behavior;
    this.view = view;
    this.state = state;
    this.expandedComponent = expandedComponent;
  }

  @Override
  public boolean onPreDraw() {
    // Removed before anything else so the expansion runs once, on the first pre-draw after layout,
    // not on every later frame.
    view.getViewTreeObserver().removeOnPreDrawListener(this);
    if (behavior.a == state) {
      behavior.a((View) this.expandedComponent, view, expandedComponent.a(), false);
    }
    // Returning false cancels drawing of the current frame.
    return false;
  }
}
