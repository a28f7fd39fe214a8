/*
 * Tests how a fetched list is read, on lists written per test into a temporary content root: the
 * header line, the end line, lines with the wrong field count, a line that stops reading, and
 * picture names that leave the cache directory or do not decode.
 */
package in.alrora.Sads;

import static in.alrora.Sads.GalleryTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.gallery.FetchListTask;
import app.gallery.TabPageChangeListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** The list's rules and the cache directory's refusal, on lists of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest extends AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Overriding the root makes the server started in AppTestBase serve this test's temporary
     * folder instead of the shared content.
     */
    @Override
    protected Path contentRoot() {
        return folder.getRoot().toPath();
    }

    private void serveList(String... lines) throws Exception {
        Path list = contentRoot().resolve("app/slst.txt");
        Files.createDirectories(list.getParent());
        Files.write(list, List.of(lines));
    }

    private static String item(String fileName) {
        // Builds a line of ten $-separated fields with the file name sixth; the rule test below
        // drops lines with five or nine fields.
        return "1$jpg$Q$pic$0$" + fileName + "$Title$-$1$a";
    }

    private void fetchTimeLineAgain(MainActivity activity) {
        new TabPageChangeListener(activity).onPageSelected(0);
        settle();
        // A cleared loading flag shows the fetch finished before the list is checked.
        assertFalse(FetchListTask.loading[0]);
    }

    @Test
    public void listIsRejectedEndedOrSkippedByItsLines() throws Exception {
        // Without the $list header the whole list is rejected and the TimeLine stays empty.
        serveList("Sads list without its mark", item("a.jpg"), "$end");
        MainActivity activity = launch();
        assertEquals(List.of(), names(activity.lists[0]));
        fetchTimeLineAgain(activity);

        serveList("$list", item("a.jpg"), "1$jpg$Q$too$few$fields", item("b.jpg"), "1$jpg$Q$x$0$c.jpg$nine$-$1", item("d.jpg"));
        fetchTimeLineAgain(activity);
        assertEquals(List.of("a.jpg", "b.jpg", "d.jpg"), names(activity.lists[0]));

        // A fifteen-character line ends the list, so the item after it is never read.
        serveList("$list", item("a.jpg"), "fifteen chars..", item("b.jpg"));
        fetchTimeLineAgain(activity);
        assertEquals(List.of("a.jpg"), names(activity.lists[0]));
        assertEquals(1, activity.adapters[0].getItemCount());
    }

    @Test
    public void pictureNameLeavingTheCacheDirOrNotDecodingIsNeitherShownNorWritten() throws Exception {
        // The first name climbs out of the cache directory through '..', and the second is served
        // as bytes that are no picture.
        serveList("$list", item("../escape.jpg"), item("bad.jpg"), "$end");
        Files.createDirectories(contentRoot().resolve("content/jpg"));
        Files.writeString(contentRoot().resolve("content/jpg/bad.jpg"), "not a picture");
        Files.copy(Path.of(System.getProperty("content.root"), "content/jpg/1.jpg"), contentRoot().resolve("content/escape.jpg"));
        File outside = new File(RuntimeEnvironment.getApplication().getCacheDir().getParentFile(), "escape.jpg");
        // A small JPEG already at the escaped path must survive; its still being 7 wide afterwards
        // shows nothing was written over it.
        writeSmallJpeg(outside);

        MainActivity activity = launch();

        assertNull(((ImageView) row(activity, 0, 0).findViewById(R.id.listPic)).getDrawable());
        assertEquals(7, BitmapFactory.decodeFile(outside.getPath()).getWidth());
        assertNull(((ImageView) row(activity, 0, 1).findViewById(R.id.listPic)).getDrawable());
        assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.jpg").exists());
    }
}
