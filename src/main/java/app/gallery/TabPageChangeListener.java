/*
 * Starts a fresh list fetch whenever a tab page is selected, and records the selection in tabIndex
 * for item clicks.
 */
package app.gallery;

import android.os.AsyncTask;

import androidx.viewpager.widget.ViewPager;

import in.alrora.Sads.MainActivity;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;
    public TabPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.tabIndex = position;
        // A fetch still running for this tab is left to finish. Clearing now would drop the rows
        // it is appending.
        if (FetchListTask.loading[position]) {
            return;
        }
        activity.lists[position].clear();
        activity.adapters[position].notifyDataSetChanged();
        FetchListTask.loading[position] = true;
        FetchListTask fl = new FetchListTask(position);
        // THREAD_POOL_EXECUTOR runs the fetch in parallel instead of queuing it on the serial
        // executor that execute() uses.
        fl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
