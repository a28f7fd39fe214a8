/*
 * Tests the app.transform behaviors and listeners that drive a floating action button's expand
 * transformation. The first test lays a button, a scrim and a sheet out in a CoordinatorLayout and
 * checks that expanding and collapsing the button shows and hides the other two once the
 * animations run. The second calls each listener directly and checks its single effect, using
 * reflection and overriding subclasses to observe what the views do not expose.
 */
package in.alrora.Sads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.transform.ExpandAnimatorListener;
import app.transform.ExpandPreDrawListener;
import app.transform.FabScrimTransformBehavior;
import app.transform.FabTransformBehavior;
import app.transform.RevealInfoResetListener;
import app.transform.RevealInvalidateListener;
import app.transform.RevealOverlayListener;
import app.transform.ScrimVisibilityListener;

import com.google.android.material.circularreveal.CircularRevealFrameLayout;
import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransformTest {
    /**
     * A set-up Settings activity serves as the Context for every view, and the first test also
     * uses it to host the layout.
     */
    private final Context context = Robolectric.buildActivity(Settings.class).setup().get();

    /**
     * Gives a child 200-square params carrying its behavior, which is how CoordinatorLayout
     * attaches a behavior to that child.
     */
    private static CoordinatorLayout.LayoutParams behaving(CoordinatorLayout.Behavior<?> behavior) {
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(200, 200);
        params.setBehavior(behavior);
        return params;
    }

    @Test
    public void behaviorsShowSheetAndScrimWhenTheButtonExpandsAndHideThemWhenItCollapses() {
        CoordinatorLayout root = new CoordinatorLayout(context);
        FloatingActionButton fab = new FloatingActionButton(context);
        View scrim = new View(context);
        View sheet = new FrameLayout(context);
        scrim.setVisibility(View.INVISIBLE);
        // Both start invisible, so a visible result after expanding is the behaviors' doing.
        sheet.setVisibility(View.INVISIBLE);
        root.addView(fab, new CoordinatorLayout.LayoutParams(100, 100));
        root.addView(scrim, behaving(new FabScrimTransformBehavior()));
        root.addView(sheet, behaving(new FabTransformBehavior()));
        ((Settings) context).setContentView(root);
        // Idling lays the views out, so CoordinatorLayout can tie each behavior to the button
        // before the button's state changes.
        shadowOf(Looper.getMainLooper()).idle();

        fab.setExpanded(true);
        // Two seconds of looper time let the expand animation run to its end before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, sheet.getVisibility());
        assertEquals(View.VISIBLE, scrim.getVisibility());

        fab.setExpanded(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, sheet.getVisibility());
        assertEquals(View.INVISIBLE, scrim.getVisibility());
    }

    @Test
    public void listenersDoWhatTheySay() throws Exception {
        View scrim = new View(context);
        scrim.setVisibility(View.INVISIBLE);
        ScrimVisibilityListener show = new ScrimVisibilityListener(null, true, scrim);
        show.onAnimationStart(null);
        show.onAnimationEnd(null);
        assertEquals(View.VISIBLE, scrim.getVisibility());
        ScrimVisibilityListener hide = new ScrimVisibilityListener(null, false, scrim);
        hide.onAnimationStart(null);
        // The hiding listener leaves the scrim visible while the animation plays and hides it only
        // at the end.
        assertEquals(View.VISIBLE, scrim.getVisibility());
        hide.onAnimationEnd(null);
        assertEquals(View.INVISIBLE, scrim.getVisibility());

        CircularRevealFrameLayout reveal = new CircularRevealFrameLayout(context);
        ColorDrawable overlay = new ColorDrawable(Color.RED);
        RevealOverlayListener overlayListener = new RevealOverlayListener(null, reveal, overlay);
        overlayListener.onAnimationStart(null);
        assertSame(overlay, reveal.getCircularRevealOverlayDrawable());
        overlayListener.onAnimationEnd(null);
        // The overlay drawable is set for the animation's length and cleared at its end.
        assertNull(reveal.getCircularRevealOverlayDrawable());

        RevealInfo[] given = new RevealInfo[1];
        // The subclass reports a fixed reveal and records what is set, since the reset's argument
        // is otherwise not observable.
        CircularRevealFrameLayout recording = new CircularRevealFrameLayout(context) {
            @Override
            public RevealInfo getRevealInfo() {
                return new RevealInfo(1, 2, 3);
            }

            @Override
            public void setRevealInfo(RevealInfo info) {
                given[0] = info;
            }
        };
        new RevealInfoResetListener(null, recording).onAnimationEnd(null);
        // The reset passes a radius of Float.MAX_VALUE, the value RevealInfo uses for an invalid
        // radius.
        assertEquals(Float.MAX_VALUE, given[0].radius, 0f);

        boolean[] invalidated = {false};
        View redrawn = new View(context) {
            @Override
            public void invalidate() {
                invalidated[0] = true;
            }
        };
        // Each animation frame must redraw the view, so one update has to call invalidate.
        new RevealInvalidateListener(null, redrawn).onAnimationUpdate(null);
        assertTrue(invalidated[0]);

        FabTransformBehavior sheetBehavior = new FabTransformBehavior();
        // currentAnimation is private to ExpandableTransformationBehavior, so reflection plants an
        // animator there and reads it back.
        Field currentAnimation = ExpandableTransformationBehavior.class.getDeclaredField("currentAnimation");
        currentAnimation.setAccessible(true);
        currentAnimation.set(sheetBehavior, new AnimatorSet());
        new ExpandAnimatorListener(sheetBehavior).onAnimationEnd(null);
        // Ending the animation must drop the behavior's reference to it.
        assertNull(currentAnimation.get(sheetBehavior));

        List<Boolean> changes = new ArrayList<>();
        // This behavior records each expanded state it is told about and depends on no view, so
        // only the pre-draw listeners can reach it.
        ExpandableBehavior behavior = new ExpandableBehavior() {
            @Override
            public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
                return false;
            }

            @Override
            protected boolean onExpandedStateChange(View dependency, View child, boolean expanded, boolean animated) {
                changes.add(expanded);
                return true;
            }
        };
        FloatingActionButton fab = new FloatingActionButton(context);
        fab.setExpanded(true);
        View sheet = new View(context);
        // A new behavior's state is 0; the listener given state 1 is stale.
        sheet.getViewTreeObserver().addOnPreDrawListener(new ExpandPreDrawListener(behavior, sheet, 0, fab));
        sheet.getViewTreeObserver().addOnPreDrawListener(new ExpandPreDrawListener(behavior, sheet, 1, fab));
        // Two dispatches through both listeners yield one change: only the listener with the
        // matching state reports, and only once.
        sheet.getViewTreeObserver().dispatchOnPreDraw();
        sheet.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(List.of(true), changes);
    }
}
