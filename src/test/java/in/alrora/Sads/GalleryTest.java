package in.alrora.Sads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.gallery.GalleryFragment;
import app.gallery.StatusItem;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends AppTestBase {

    private static List<String> names(List<StatusItem> items) {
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
        assertEquals(List.of("001.jpg", "2.jpg", "3.txt", "4.jpg"), names(timeLine));
        StatusItem video = timeLine.get(3);
        assertEquals("vid", video.kind);
        assertEquals("P", video.language);
        assertEquals("Punjabi song", video.title);
        assertEquals("Xy12ab34CD5", video.videoId);
        assertEquals(4, activity.adapters[0].getItemCount());
        View first = row(activity, 0, 0);
        assertEquals("Hindi morning", ((android.widget.TextView) first.findViewById(R.id.list_SongTitle)).getText());
    }
}
