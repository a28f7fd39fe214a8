/*
 * Shared base for the Robolectric tests below. Before each test it starts a ContentServer on the
 * configured port and root and routes every AsyncTask onto a cached thread pool, counting the
 * tasks in flight; after each test it settles, then closes the server and the pool. settle()
 * drives the paused main looper until that count reaches zero and stays there, and rethrows any
 * crash a task recorded, so launch() and the tests assert only on finished fetches and downloads.
 */
package in.alrora.Sads;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import contentstub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts the content stand-in for each test, counts the app's AsyncTasks (still run on real
 * threads) so a test can wait for them, and launches MainActivity as the launcher does.
 */
public abstract class AppTestBase {
    /**
     * Raised before a task is handed to a thread and lowered in its finally block, so it reads
     * zero only when no submitted task is queued or running.
     */
    private final AtomicInteger pending = new AtomicInteger();
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private ContentServer server;
    /** What a background task threw, which on a device ends the app. */
    private volatile Throwable crash;

    /** The folder the stand-in serves. */
    protected Path contentRoot() {
        return Path.of(System.getProperty("content.root"));
    }

    @Before
    public void startServer() throws Exception {
        server = new ContentServer(Integer.getInteger("content.port"), contentRoot());
        // Every AsyncTask execution lands here instead of Robolectric's own executor, while the
        // tasks' main-thread callbacks still wait on the paused main looper that settle() drains.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pending.incrementAndGet();
            threads.execute(() -> {
                try {
                    task.run();
                } catch (Throwable t) {
                    // Kept rather than thrown, since a throw here would end only the pool thread;
                    // settle() rethrows it on the test thread.
                    crash = t;
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
    }

    @After
    public void stopServer() {
        try {
            // Settling first lets a task still running when the test ends finish, or fail the
            // test, before the server it talks to is closed.
            settle();
        } finally {
            server.close();
            threads.shutdown();
        }
    }

    /** Runs the main looper until no task is pending and nothing more is posted. */
    protected void settle() {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (crash != null) throw new AssertionError("a background task crashed", crash);
            // Zero is checked on both sides of a second idle because the first idle may run a
            // callback that starts another task; only a zero that survives that idle ends the
            // loop.
            if (pending.get() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (pending.get() == 0) return;
            }
            if (System.currentTimeMillis() > deadline) fail("background tasks did not finish");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** MainActivity started from the launcher, after its startup fetch. */
    protected MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        settle();
        return activity;
    }

    /** Writes a 7 by 5 JPEG, a picture told apart from the served ones (160 wide) by its width. */
    protected static void writeSmallJpeg(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The width of the bitmap the view shows. */
    protected static int shownWidth(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    /** The grid row at position of the tab's page. */
    protected static View row(MainActivity activity, int tab, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        RecyclerView grid = (RecyclerView) ((MainActivity.SectionsPagerAdapter) pager.getAdapter())
                .fragments.get(tab).getView();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
