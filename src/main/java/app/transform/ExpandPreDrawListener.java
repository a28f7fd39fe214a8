/*
 * Applies an ExpandableBehavior's state to a view once, just before its first draw, by calling the
 * behavior's protected state-change method through reflection.
 */
package app.transform;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.expandable.ExpandableWidget;
import com.google.android.material.transformation.ExpandableBehavior;

/**
 * Listener to expand a view at a predefined state after its layout has been initialised and
 * measured.
 */
public class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

  public final ExpandableWidget expandedComponent;

  public final int state;

  public final View view;

  public final ExpandableBehavior behavior;

  public ExpandPreDrawListener(
          ExpandableBehavior behavior, View view, int state, ExpandableWidget expandedComponent) {
    this.behavior = behavior;
    this.view = view;
    this.state = state;
    this.expandedComponent = expandedComponent;
  }

  @Override
  public boolean onPreDraw() {
    // Unregistering first makes the listener run only once, even if the reflective call below
    // throws.
    view.getViewTreeObserver().removeOnPreDrawListener(this);
    // currentState and onExpandedStateChange are private and protected in ExpandableBehavior.
    try {
      java.lang.reflect.Field currentState = ExpandableBehavior.class.getDeclaredField("currentState");
      currentState.setAccessible(true);
      // Acts only when the behavior's current state equals the state captured at construction.
      // Otherwise nothing is applied.
      if (currentState.getInt(behavior) == state) {
        java.lang.reflect.Method change = ExpandableBehavior.class.getDeclaredMethod(
                "onExpandedStateChange", View.class, View.class, boolean.class, boolean.class);
        change.setAccessible(true);
        // The cast requires the expanded widget to be a View. The call passes the widget's own
        // isExpanded() value and false as the last flag.
        change.invoke(behavior, (View) this.expandedComponent, view, expandedComponent.isExpanded(), false);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    // Returning false cancels this draw pass in every case, so the next frame draws with any
    // applied state.
    return false;
  }
}
