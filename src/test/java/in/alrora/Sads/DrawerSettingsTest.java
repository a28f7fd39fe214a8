/*
 * Tests the navigation drawer and the settings screen: each drawer item must start its intent and
 * leave the drawer closed, back must close an open drawer before it finishes the activity, and the
 * settings menu item must open Settings with an up arrow, whose Contact button starts an email
 * chooser.
 */
package in.alrora.Sads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerSettingsTest extends AppTestBase {
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /** Lets the drawer's closing slide run; its steps are taken when the drawer is drawn. */
    private static void slide(DrawerLayout drawer) {
        // A second of looper time lets the slide's clock pass; computeScroll then applies the
        // position for that time, and the final idle runs whatever the settled drawer posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selects the item as a tap on the navigation view would, runs the closing slide, checks the
     * drawer is shut and returns the intent the selection started.
     */
    private Intent pick(MainActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        slide(activity.drawerLayout);
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
        return app.getNextStartedActivity();
    }

    @Test
    public void drawerItemsStartTheirIntentsAndCloseItAndBackClosesItFirst() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.drawerLayout;
        drawer.openDrawer(Gravity.START, false);
        // Feedback and share start choosers, so their intents are read from EXTRA_INTENT, while
        // rate starts its view intent directly.
        Intent email = pick(activity, R.id.nav_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"support@feedback.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback - Sads", email.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent share = pick(activity, R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
        Intent rate = pick(activity, R.id.nav_star);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"), rate.getData());

        drawer.openDrawer(Gravity.START, false);
        // With the drawer open, back only closes it, so the activity keeps running until the
        // second back.
        activity.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsItemOpensSettingsWithUpArrowAndContactOpensAnEmailChooser() {
        shadowOf(launch()).clickMenuItem(R.id.action_settings);
        Intent intent = app.getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        // The up arrow is present when DISPLAY_HOME_AS_UP is among the action bar's display
        // options.
        assertTrue((settings.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        settings.findViewById(R.id.btnContact).performClick();
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"support@feedback.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
