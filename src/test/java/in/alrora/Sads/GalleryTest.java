/*
 * Tests MainActivity's gallery against the served content: the three tabs, the startup fetch that
 * fills the TimeLine, per-tab fetches filtered by language, row pictures taken from the cache or
 * downloaded into it, text rows, opening items, and the server settings the activity returns. The
 * tests reach each tab's list and adapter through the activity's public arrays, indexed by tab.
 */
package in.alrora.Sads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.gallery.FetchListTask;
import app.gallery.GalleryFragment;
import app.gallery.StatusAdapter;
import app.gallery.StatusItem;
import app.gallery.TabPageChangeListener;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends AppTestBase {

    /**
     * Package-visible so ListRulesTest can compare fetched lists by file name alone.
     */
    static List<String> names(List<StatusItem> items) {
        List<String> names = new ArrayList<>();
        for (StatusItem item : items) names.add(item.fileName);
        return names;
    }

    @Test
    public void mainScreenShowsTabsAndStartupFetchFillsTimeLine() {
        MainActivity activity = launch();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull("drawer toggle", toolbar.getNavigationIcon());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("TimeLine", tabs.getTabAt(0).getText());
        assertEquals("Hindi", tabs.getTabAt(1).getText());
        assertEquals("English", tabs.getTabAt(2).getText());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertTrue(((MainActivity.SectionsPagerAdapter) pager.getAdapter()).getItem(0) instanceof GalleryFragment);

        assertTrue(ShadowToast.showedToast("Fetching ..."));
        List<StatusItem> timeLine = activity.lists[0];
        // The order follows the served list with the text and video items included, so the
        // TimeLine keeps every kind of item.
        assertEquals(List.of("001.jpg", "2.jpg", "3.txt", "4.jpg"), names(timeLine));
        // The fourth item is a video; its fields as parsed from its list line.
        StatusItem video = timeLine.get(3);
        assertEquals("vid", video.kind);
        assertEquals("P", video.language);
        assertEquals("Punjabi song", video.title);
        assertEquals("Xy12ab34CD5", video.videoId);
        assertEquals(4, activity.adapters[0].getItemCount());
        View first = row(activity, 0, 0);
        assertEquals("Hindi morning", ((TextView) first.findViewById(R.id.list_SongTitle)).getText());
    }

    @Test
    public void tabSwitchFetchesAgainKeepingTheTabsLanguage() {
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Selecting tab 1 starts that tab's own fetch, and only the items its language filter
        // keeps remain.
        pager.setCurrentItem(1);
        settle();
        assertEquals(List.of("001.jpg", "3.txt"), names(activity.lists[1]));

        // Switching to tab 2 starts its fetch and sets its loading flag, which the repeated
        // selection below finds still set.
        pager.setCurrentItem(2);
        // Selected again while its fetch runs: no second fetch.
        new TabPageChangeListener(activity).onPageSelected(2);
        settle();
        // One item rather than two, and a cleared flag, show the repeated selection added nothing
        // and the fetch finished.
        assertEquals(List.of("2.jpg"), names(activity.lists[2]));
        assertFalse(FetchListTask.loading[2]);
    }

    private static int pictureWidth(View row) {
        return shownWidth(row.findViewById(R.id.listPic));
    }

    @Test
    public void pictureRowsShowTheCachedPictureOrDownloadAndCacheIt() throws Exception {
        File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();
        writeSmallJpeg(new File(cacheDir, "2.jpg"));
        // Row 0's picture must be downloaded because no cache file exists for it, while row 1
        // finds the small JPEG just written.
        assertFalse(new File(cacheDir, "1.jpg").exists());

        MainActivity activity = launch();

        assertEquals(160, pictureWidth(row(activity, 0, 0)));
        byte[] cached = Files.readAllBytes(new File(cacheDir, "1.jpg").toPath());
        // The first two bytes FF D8 are the JPEG start-of-image marker, so the cached download is
        // JPEG data.
        assertEquals(0xFFD8, ((cached[0] & 0xFF) << 8) | (cached[1] & 0xFF));
        assertEquals(7, pictureWidth(row(activity, 0, 1)));
    }

    @Test
    public void textRowShowsBlankPictureAndTheTextUpToTheFirstEmptyLine() {
        MainActivity activity = launch();
        View row = row(activity, 0, 2);
        // Only the text up to the first empty line is shown, line breaks kept.
        assertEquals("Keep smiling.\nEvery day is new.\n", ((TextView) row.findViewById(R.id.listTxt)).getText().toString());
        ImageView picture = row.findViewById(R.id.listPic);
        assertEquals(R.drawable.blank, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // A row reused before its download or text arrives keeps showing its new item.
        assertTrue(new File(activity.getCacheDir(), "1.jpg").delete());
        // With row 0's cache file deleted above, binding position 0 starts a download that is
        // still running when the holder is rebound.
        StatusAdapter adapter = activity.adapters[0];
        StatusAdapter.StatusViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        // The late download for row 0 must leave the blank picture of the text row now bound to
        // the holder.
        adapter.onBindViewHolder(holder, 2);
        settle();
        assertEquals(R.drawable.blank, shadowOf(holder.picture.getDrawable()).getCreatedFromResId());
        adapter.onBindViewHolder(holder, 2);
        // Likewise the text loaded for row 2 must not land on the holder now bound to picture row
        // 1, whose label stays empty.
        adapter.onBindViewHolder(holder, 1);
        settle();
        assertEquals("", holder.typeLabel.getText().toString());
    }

    @Test
    public void openingAnItemShowsPicturesInDetailAndStartsThePlayerForOthers() {
        MainActivity activity = launch();
        row(activity, 0, 0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity_detail_img.class.getName(), detail.getComponent().getClassName());
        assertEquals("001.jpg", MainActivity.currentImage.fileName);

        row(activity, 0, 3).performClick();
        ShadowActivity.IntentForResult player = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 1 is what the activity passes when it starts the player for a result.
        assertEquals(1, player.requestCode);
        assertEquals("com.google.android.youtube.api.StandalonePlayerActivity.START", player.intent.getAction());
        // The player intent carries the video id, the configured key and the app's package and
        // version.
        assertEquals(List.of("Xy12ab34CD5"), player.intent.getStringArrayListExtra("video_ids"));
        assertEquals(System.getProperty("youtube.key"), player.intent.getStringExtra("developer_key"));
        assertEquals("in.alrora.Sads", player.intent.getStringExtra("app_package"));
        assertEquals("1.0", player.intent.getStringExtra("app_version"));
        assertNotNull(player.intent.getStringExtra("client_library_version"));
    }

    @Test
    public void nativeLibraryReturnsTheConfiguredServerSettings() {
        // Only built, not set up, since these methods return configured values without the
        // activity's lifecycle.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        String server = "http://localhost:" + System.getProperty("content.port");
        assertEquals(server + "/app", activity.GetAppDIR());
        assertEquals(server + "/content", activity.GetContentDIR());
        assertEquals(System.getProperty("youtube.key"), activity.GetYouTubeKey());
    }
}
