/*
 * Hosts the main screen, which has a toolbar, a navigation drawer and three pager tabs, each
 * backed by a GalleryFragment. onCreate wires these up, records whether external storage may be
 * written, and starts a delayed fetch for the first tab. Several static fields act as state shared
 * with the gallery classes and the detail screen: the current activity and context, the chosen
 * image, the storage folder and the permission flag. Those classes read the statics directly, so
 * they only hold valid values after onCreate has run.
 */
package in.alrora.Sads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import app.gallery.FetchListTask;
import app.gallery.GalleryFragment;
import app.gallery.NavigationListener;
import app.gallery.StatusAdapter;
import app.gallery.StatusItem;
import app.gallery.TabPageChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * This flag caches the last permission check. The share listeners read it before touching
     * external storage. It is set in onCreate and in requestStoragePermission.
     */
    public static boolean hasStoragePermission = false;
    public static File storageDir;
    /**
     * Must be set before activity_detail_img starts, because its onCreate reads fileName
     * immediately.
     */
    public static StatusItem currentImage;
    /**
     * Both point at the most recently created instance and are assigned in onCreate.
     */
    public static MainActivity activity;
    public static Context context;
    /**
     * Has one slot per tab, indexed 0 to 2 in pager order. GalleryFragment fills a slot whenever
     * its view is created.
     */
    public StatusAdapter[] adapters = new StatusAdapter[3];
    /**
     * Per-tab item lists, indexed like adapters. They start empty in onCreate so no slot is null.
     */
    public List<StatusItem>[] lists = new List[3];
    public DrawerLayout drawerLayout;
    public int tabIndex = 0;

    static {
        // Runs once when the class loads and provides the three native methods below. If the
        // library is missing, loading fails here.
        System.loadLibrary("native-lib");
    }

    public native String GetAppDIR();

    public native String GetContentDIR();

    public native String GetYouTubeKey();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

// Setup View
        setContentView(R.layout.activity_main);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        activity = this;
        context = this;

        lists[0] = new ArrayList<StatusItem>(0);
        lists[1] = new ArrayList<StatusItem>(0);
        lists[2] = new ArrayList<StatusItem>(0);

// Find our drawer view
        drawerLayout = findViewById(R.id.drawer_layout);
        final ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(
                        this,
                        drawerLayout,
                        toolbar,
                        R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        toggle.syncState();
// Setup drawer view
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null)
            navigationView.setNavigationItemSelectedListener(new NavigationListener(this));

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        if (viewPager != null) {
            SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
            // The fragment indexes 0, 1 and 2 must match each page's position, because each
            // fragment writes adapters at that index.
            adapter.fragments.add(new GalleryFragment(0));
            adapter.titles.add("TimeLine");
            adapter.fragments.add(new GalleryFragment(1));
            adapter.titles.add("Hindi");
            adapter.fragments.add(new GalleryFragment(2));
            adapter.titles.add("English");
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new TabPageChangeListener(this));

        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

        tabLayout.setupWithViewPager(viewPager);

        // On API 22 and below, permissions are granted at install, so the flag is true. From API
        // 23 it is true only if write access was already granted.
        if ((Build.VERSION.SDK_INT > 22) && (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            hasStoragePermission = false;
        } else {
            hasStoragePermission = true;
        }

        // Runs on the thread pool rather than the default serial executor, so the delay does not
        // queue behind other tasks.
        new MainActivity.StartupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public class StartupTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Sleeps one second on a background thread. It returns false only if interrupted.
         */
        public Boolean doInBackground(Void... params) {
            try {
                Thread.sleep(1000);

                return true;
            } catch (InterruptedException e) {
            }
            return false;
        }

        /**
         * Runs on the main thread after the sleep and ignores result, so the fetch for tab 0
         * starts either way.
         */
        public void onPostExecute(Boolean result) {

            FetchListTask task = new FetchListTask(0);
            task.execute();
        }

        public void onCancelled() {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the settings item is handled here. Every item still goes to super, which supplies
        // the return value.
        if (item.getItemId() == R.id.action_settings) {
            final Intent i = new Intent(this, Settings.class);
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    public void shareApp() {
        final Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sads");
        String sAux = "Sads\r\nhttps://play.google.com/store/apps/details?id=com.example.app";
        i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
        startActivity(Intent.createChooser(i, "Share via"));
    }

    public static DrawerLayout getDrawerLayout(MainActivity activity) {
        return activity.drawerLayout;
    }

    /**
     * Asks for write and read access together. The answer arrives asynchronously, so the flag
     * stays false until a later check finds the permission granted.
     */
    public static void requestStoragePermission() {
        if ((Build.VERSION.SDK_INT > 22) &&
                (ContextCompat.checkSelfPermission(MainActivity.context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            hasStoragePermission = false;
            String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
            ActivityCompat.requestPermissions(MainActivity.activity, perms, 8977);
        } else {
            hasStoragePermission = true;
        }
    }

    /**
     * Serves fragments and titles from two parallel lists. They must be filled in pairs so that
     * position i has both a page and a title.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance rather than creating a new fragment.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

}
