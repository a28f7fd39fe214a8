/*
 * On click, swaps the detail screen's image for the thumb_fill drawable, replacing whatever image
 * it showed.
 */
package app.gallery;

import android.view.View;

import in.alrora.Sads.R;
import in.alrora.Sads.activity_detail_img;

public class ThumbFillClickListener implements View.OnClickListener {
        public final activity_detail_img activity;

        public ThumbFillClickListener(activity_detail_img activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(View view) {
            activity.imgDetail.setImageResource(R.drawable.thumb_fill);
        }
    }
