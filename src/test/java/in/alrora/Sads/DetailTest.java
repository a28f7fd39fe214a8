/*
 * Tests the picture detail screen reached from the first TimeLine row: showing a cached or
 * downloaded picture, saving to external storage, sharing through a chooser, the fill control, and
 * what the controls do without storage permission. openFirstPicture brings the screen up with its
 * picture loaded, and sharedPicture checks the chooser that a share control starts and returns its
 * inner intent.
 */
package in.alrora.Sads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** The detail screen, reached by clicking the TimeLine's first picture. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /** FileProvider keeps its roots in a static cache; each test has its own external storage. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reflection clears FileProvider's private static cache before each test, so a root
        // resolved against an earlier test's storage directory is not reused.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Grants both storage permissions only when asked, so tests can also exercise the path where
     * they are missing.
     */
    private activity_detail_img openFirstPicture(boolean storagePermission) {
        if (storagePermission) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        main = launch();
        row(main, 0, 0).performClick();
        // The click only records the started intent under Robolectric; the detail activity is
        // built from that intent by hand and then settled so its picture load finishes.
        activity_detail_img detail = Robolectric.buildActivity(activity_detail_img.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        return detail;
    }

    private static File saved() {
        return new File(Environment.getExternalStorageDirectory(), "Sads/1.jpg");
    }

    /** The intent inside the chooser, after checking that the saved picture is its stream. */
    private Intent sharedPicture(String title) {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/jpeg", send.getType());
        List<Uri> stream = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The URI is the file provider's authority, then the external root segment, then the
        // file's path below external storage, matching saved().
        assertEquals(List.of(Uri.parse("content://in.alrora.Sads.fileprovider/external/Sads/1.jpg")), stream);
        assertTrue(saved().exists());
        return send;
    }

    @Test
    public void detailShowsThePictureFromTheCacheElseDownloadsIt() throws Exception {
        File cached = new File(app.getCacheDir(), "1.jpg");
        // A 7-pixel-wide file in the cache makes the shown width prove the cache was read rather
        // than the served 160-wide picture.
        writeSmallJpeg(cached);
        activity_detail_img detail = openFirstPicture(false);
        assertEquals(7, shownWidth(detail.imgDetail));
        assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        assertTrue(cached.delete());
        // With the cache file gone and no intent given, this second detail screen must fetch the
        // picture, so the width becomes the served 160.
        detail = Robolectric.buildActivity(activity_detail_img.class).setup().get();
        settle();
        assertEquals(160, shownWidth(detail.imgDetail));
    }

    @Test
    public void saveCopiesTheCachedPictureToExternalStorage() throws Exception {
        activity_detail_img detail = openFirstPicture(true);
        detail.imgDetailDownload.performClick();
        // The saved file is compared byte for byte with the cache copy written while the screen
        // opened.
        assertArrayEquals(Files.readAllBytes(new File(app.getCacheDir(), "1.jpg").toPath()), Files.readAllBytes(saved().toPath()));
        assertEquals("Files saved to: Sads folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareViaOffersTheSavedPictureToAnyApp() {
        openFirstPicture(true).imgDetailShareVia.performClick();
        // No package on the inner intent leaves the choice of app to the user; the next test
        // checks the same chooser with a package set.
        assertNull(sharedPicture("Share via").getPackage());
    }

    @Test
    public void whatsAppShareOffersTheSavedPictureToWhatsApp() {
        openFirstPicture(true).imgDetailShareWhatsApp.performClick();
        assertEquals("com.whatsapp", sharedPicture("Share").getPackage());
    }

    @Test
    public void thumbFillsTheDetailPicture() {
        activity_detail_img detail = openFirstPicture(false);
        detail.thumb.performClick();
        // The drawable's shadow records the resource id it was created from, which shows the fill
        // drawable was set.
        assertEquals(R.drawable.thumb_fill, shadowOf(detail.imgDetail.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutPermissionEachControlRequestsItAndWithoutWhatsAppAToastTells() {
        activity_detail_img detail = openFirstPicture(false);
        detail.imgDetailDownload.performClick();
        detail.imgDetailShareVia.performClick();
        detail.imgDetailShareWhatsApp.performClick();
        assertFalse(saved().exists());
        // Drains every started activity so that none of the three clicks is shown to have opened a
        // chooser.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
        }
        // The permission request is recorded on the main activity's shadow, and the write
        // permission comes first in it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes Robolectric refuse starts that resolve to no activity, so the
        // package-restricted share cannot succeed and the not-found toast is expected.
        shadowOf(app).checkActivities(true);
        detail.imgDetailShareWhatsApp.performClick();
        detail.imgDetailShareWhatsApp.performClick();
        assertEquals("WhatsApp not found", ShadowToast.getTextOfLatestToast());
    }
}
