/*
 * Shows the image held in MainActivity.currentImage and wires the thumbnail, download and two
 * share buttons to their listeners. The picture is read from the app cache under its file name
 * with leading zeros removed. If no cached copy exists, an ImageLoader fills the view instead.
 * saveToStorage copies that same cached file into MainActivity.storageDir, and both share
 * listeners call it before sending.
 */
package in.alrora.Sads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.gallery.ImageLoader;
import app.gallery.ShareViaListener;
import app.gallery.StorageClickListener;
import app.gallery.ThumbFillClickListener;
import app.gallery.WhatsAppShareListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class activity_detail_img extends AppCompatActivity {

    public ImageView imgDetail;
    public ImageView imgDetailShareVia;
    public ImageView imgDetailDownload;
    public ImageView imgDetailShareWhatsApp;
    public ImageView thumb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_img);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        thumb = (ImageView) findViewById(R.id.thumb);
        imgDetail = (ImageView) findViewById(R.id.imgDetail);
        imgDetailDownload = (ImageView) findViewById(R.id.imgDetailDownload);
        imgDetailShareVia = (ImageView) findViewById(R.id.imgDetailShareVia);
        imgDetailShareWhatsApp = (ImageView) findViewById(R.id.imgDetailShareWhatsApp);

        thumb.setOnClickListener(new ThumbFillClickListener(activity_detail_img.this));
        imgDetailDownload.setOnClickListener(new StorageClickListener(this));
        imgDetailShareVia.setOnClickListener(new ShareViaListener(this));
        imgDetailShareWhatsApp.setOnClickListener(new WhatsAppShareListener(this));

        // Example: 0042.jpg becomes 42.jpg, and a name of only zeros keeps one zero.
        String fileName = MainActivity.currentImage.fileName.replaceFirst("^0+(?!$)", "");
        Log.d("SONGS", "Pic Name :" + fileName);
        File f = new File(MainActivity.context.getCacheDir() + "/" + fileName.trim());
        if (f.exists()) {
            Bitmap image = BitmapFactory.decodeFile(f.getAbsolutePath());
            imgDetail.setImageBitmap(image);
        } else {
            ImageLoader loader = new ImageLoader(MainActivity.context);
            loader.loadImage(fileName, imgDetail);
        }
    }

    /**
     * end controls only the saved-to toast. MainActivity.storageDir must already be set, and the
     * image must already be in the cache, or nothing is copied.
     */
    public void saveToStorage(boolean end) {
        try {
            String fileName = MainActivity.currentImage.fileName.replaceFirst("^0+(?!$)", "");

            Log.d("SONGS", "Pic Name :" + fileName);
            File f = new File(MainActivity.context.getCacheDir() + "/" + fileName.trim());
            FileInputStream inputStream = new FileInputStream(f);

            FileOutputStream fos = new FileOutputStream(MainActivity.storageDir + "/" + fileName);


            // copy the cached file using a buffer
            byte[] buf = new byte[1024];
            int len;
            // Copies 1 KB at a time until read reports end of stream. A 2,500-byte file takes
            // three writes: 1024, 1024 and 452 bytes.
            while ((len =
                    inputStream.read(buf)) > 0) {
                fos.write(buf, 0, len);// write the data to the new file
                Log.d("TCM", "writing:" + fileName);
            }
            inputStream.close();
            fos.close();
            if (end) {
                Toast toast = Toast.makeText(MainActivity.context, "Files saved to: " + MainActivity.context.getString(R.string.StorageDir) + " folder", Toast.LENGTH_LONG);
                toast.show();
            }
        } catch (Exception ex) {
            Log.d("TCM err", ex.getMessage());
        }
    }

}
