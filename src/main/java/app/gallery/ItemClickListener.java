/*
 * Forwards row clicks to the adapter's onItemClick, which reads the clicked row's hidden position
 * label.
 */
package app.gallery;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final StatusAdapter holder;
    public ItemClickListener(StatusAdapter holder) {
        this.holder =holder;
    }
    @Override
    public void onClick(View view) {
        holder.onItemClick(view);
    }
}
