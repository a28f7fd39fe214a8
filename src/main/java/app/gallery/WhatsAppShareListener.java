package app.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import in.alrora.Sads.MainActivity;
import in.alrora.Sads.R;
import in.alrora.Sads.activity_detail_img;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class WhatsAppShareListener implements View.OnClickListener {

    public final activity_detail_img activity;

    public WhatsAppShareListener(final activity_detail_img act) {

        this.activity = act;

    }

    @Override
    public void onClick(final View v) {
        //share via WhatsApp
        if (MainActivity.hasStoragePermission) {
            // The folder is rebuilt from external storage on every click, so the copy and the URI
            // below always target the same directory.
            MainActivity.storageDir = new File(Environment.getExternalStorageDirectory(), MainActivity.context.getString(R.string.StorageDir));
            if (!MainActivity.storageDir.exists()) {
                MainActivity.storageDir.mkdir();
            }
            // The cached image is copied here before the URI is built, so the shared file exists;
            // false suppresses the "saved" toast. Copy errors are only logged.
            activity.saveToStorage(false);
            // Strips leading zeros but keeps one character: "007.jpg" becomes "7.jpg", "000"
            // becomes "0". Must match the name saveToStorage writes.
            String fileName = MainActivity.currentImage.fileName.replaceFirst("^0+(?!$)", "");
            File requestFile = new File(MainActivity.storageDir, fileName);
            ArrayList<Uri> files = new ArrayList<Uri>();

            final Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            final FileProvider.b_2 fileProviderUtil = (FileProvider.b_2) FileProvider.a(MainActivity.context, MainActivity.context.getString(R.string.file_provider_authority));
            String cPath;
            try {
                cPath = requestFile.getCanonicalPath();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + requestFile);
            }
            // Find the most-specific root path
            String name = null;
            File file = null;
            // The entry whose directory is the longest prefix of cPath wins, so a nested root
            // beats its parent.
            for (Map.Entry<String, File> currentRoot : fileProviderUtil.b.entrySet()) {
                final String rootPath = currentRoot.getValue().getPath();
                if (cPath.startsWith(rootPath) && (file == null
                        || rootPath.length() > file.getPath().length())) {
                    name = currentRoot.getKey();
                    file = currentRoot.getValue();
                }
            }
            if (file == null) {
                throw new IllegalArgumentException(
                        "Failed to find configured root that contains " + cPath);
            }
            String rootPath = file.getPath();
            String path;
            // Drops the root and its separator: root "/r" with cPath "/r/Sads/7.jpg" gives
            // "Sads/7.jpg".
            if (rootPath.endsWith("/")) {
                path = cPath.substring(rootPath.length());
            } else {
                path = cPath.substring(rootPath.length() + 1);
            }
            String encodedPath = Uri.encode(name);
            // Slashes are kept so the relative path stays a path; other reserved characters are
            // escaped.
            path = Uri.encode(path, "/");
            encodedPath = encodedPath + '/' + path;
            files.add(new Uri.Builder().scheme("content")
                    .authority(fileProviderUtil.a).encodedPath(encodedPath).build());

            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_STREAM, files);

            if (MainActivity.hasStoragePermission) {
                try {
                    // Limits the targets to that package; any exception from starting it is
                    // reported as WhatsApp missing.
                    intent.setPackage("com.whatsapp");
                    MainActivity.activity.startActivity(Intent.createChooser(intent, "Share"));
                } catch (Exception e) {
                    Toast.makeText(MainActivity.context, "WhatsApp not found", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            MainActivity.requestStoragePermission();
        }
    }
}
