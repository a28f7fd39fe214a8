/*
 * Saves the detail screen's image to external storage when permission is held. With permission, it
 * points MainActivity.storageDir at a folder named by the StorageDir string resource, creates the
 * folder if absent and calls saveToStorage(true). Without permission it only requests it, so the
 * user must tap again after granting.
 */
package app.gallery;

import android.os.Environment;
import android.util.Log;
import android.view.View;

import in.alrora.Sads.MainActivity;
import in.alrora.Sads.R;
import in.alrora.Sads.activity_detail_img;

import java.io.File;

public class StorageClickListener implements View.OnClickListener {
        public final activity_detail_img activity;

        public StorageClickListener(activity_detail_img activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            Log.d("TCM","Clicked");
            if (MainActivity.hasStoragePermission) {
                MainActivity.storageDir = new File(Environment.getExternalStorageDirectory(), MainActivity.context.getString(R.string.StorageDir));
                if (!MainActivity.storageDir.exists()) MainActivity.storageDir.mkdir();

                activity.saveToStorage(true);
            } else {
                MainActivity.requestStoragePermission();
            }
        }
    }
