/*
 * Runs the app once under Robolectric against the content server and reports what it shows: it
 * prints each tab title and each TimeLine row's title and trimmed text, then draws the window's
 * decor view into a bitmap and writes that as a PNG.
 */
package in.alrora.Sads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The app's start, kept out of the test suite (mvn -B test -Dtest=SadsStart): Robolectric hosts
 * the app, as the launcher would start it against the content stand-in. Prints the tabs and the
 * TimeLine items shown, and writes target/sads-main.png.
 */
@RunWith(RobolectricTestRunner.class)
public class SadsStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) System.out.println("Tab: " + tabs.getTabAt(i).getText());
        for (int i = 0; i < activity.adapters[0].getItemCount(); i++) {
            View row = row(activity, 0, i);
            System.out.println("TimeLine item: " + ((TextView) row.findViewById(R.id.list_SongTitle)).getText()
                    + " " + ((TextView) row.findViewById(R.id.listTxt)).getText().toString().trim());
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the shot covers the whole window.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative, so the file lands under target in the working directory.
        try (FileOutputStream out = new FileOutputStream("target/sads-main.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/sads-main.png");
    }
}
