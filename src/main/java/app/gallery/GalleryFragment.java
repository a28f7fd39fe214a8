/*
 * Shows one gallery tab as a two-column grid. The tab index given to the constructor picks which
 * slot of MainActivity's adapters array gets a fresh StatusAdapter each time the view is built, so
 * the activity can reach that tab's adapter later.
 */
package app.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.alrora.Sads.MainActivity;
import in.alrora.Sads.R;

public class GalleryFragment extends Fragment {

    public int position = 0;

    public GalleryFragment(int pos){
        super();
        position = pos;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);

// Set the adapter
        recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.context, 2));
        // Replaces any earlier adapter in this slot. Position must be 0 to 2, the size of
        // adapters, and MainActivity.context must already be set by MainActivity.onCreate.
        MainActivity.activity.adapters[position] = new StatusAdapter(getContext(), position);
        recyclerView.setAdapter(MainActivity.activity.adapters[position]);

        return recyclerView;

    }

}
