/*
 * Handles a tap on the detail screen's general share button. With storage permission, it makes
 * sure the public storage folder exists and copies the current image into it through
 * saveToStorage. It then wraps that copy in a FileProvider content URI and opens a system chooser
 * for a JPEG send. Without permission it only asks for it, so the user has to tap again after
 * granting.
 */
package app.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import in.alrora.Sads.MainActivity;
import in.alrora.Sads.R;
import in.alrora.Sads.activity_detail_img;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class ShareViaListener implements View.OnClickListener {

    public final activity_detail_img activity;

    public ShareViaListener(final activity_detail_img act) {

        this.activity = act;

    }

    @Override
    public void onClick(final View v) {
        //share via
        if (MainActivity.hasStoragePermission) {
            // Recomputed on every tap because saveToStorage writes into MainActivity.storageDir.
            // mkdir creates only the last folder level.
            MainActivity.storageDir = new File(Environment.getExternalStorageDirectory(), MainActivity.context.getString(R.string.StorageDir));
            if (!MainActivity.storageDir.exists()) {
                MainActivity.storageDir.mkdir();
            }
            activity.saveToStorage(false);
            // This is the same leading-zero strip that saveToStorage uses, so the URI points at
            // the file just written. For example, 007.jpg becomes 7.jpg, while 000 stays 0.
            String fileName = MainActivity.currentImage.fileName.replaceFirst("^0+(?!$)", "");
            File requestFile = new File(MainActivity.storageDir, fileName);
            ArrayList<Uri> files = new ArrayList<Uri>();

            final Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            files.add(FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getString(R.string.file_provider_authority), requestFile));

            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, files);

            if (MainActivity.hasStoragePermission) {

                MainActivity.activity.startActivity(Intent.createChooser(intent, "Share via"));
            }
        } else {
            MainActivity.requestStoragePermission();
        }
    }
}
