/*
 * Handles drawer menu picks. Feedback opens an email chooser with a preset recipient, subject and
 * text, share defers to MainActivity.shareApp, and the star item opens the app's store page. Every
 * selection, including unknown ids, is then checked and the drawer closed. Returning true marks
 * the event as handled.
 */
package app.gallery;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import in.alrora.Sads.MainActivity;
import in.alrora.Sads.R;

public class NavigationListener implements NavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;
    public NavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
        public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.nav_feedback:
                intent = new Intent(Intent.ACTION_SEND);
                // With ACTION_SEND, the chooser lists every app that accepts this MIME type, not
                // only mail clients.
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Sads");
                intent.putExtra(Intent.EXTRA_TEXT, "feedback text");
                activity.startActivity(Intent.createChooser(intent, "Send Email"));
                break;
            case R.id.nav_share:
                activity.shareApp();
                break;
            case R.id.nav_star:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
                activity.startActivity(intent);
                break;
            default: break;
        }
        item.setChecked(true);
        MainActivity.getDrawerLayout(activity).closeDrawers();
        return true;
        }
    }
