/*
 * Downloads list images from the content directory in the background, saves a JPEG copy to the app
 * cache directory and shows the result in an ImageView. loadImage tags the view with its task. The
 * task's UI-thread update sets the bitmap only if the view still carries that tag, so a row
 * rebound before the download finishes is left alone. StatusAdapter decodes the cached file
 * instead of downloading when the name it looks up matches the saved one.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import in.alrora.Sads.MainActivity;
import in.alrora.Sads.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {
    public android.content.Context context;

    public ImageLoader(Context c)
    {
        context = c;
        // The budget is an eighth of the heap limit in KB. For example, a 256 MB limit gives
        // 262144 / 8 = 32768 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        new ImageCache(this,cacheSize);

    }

    public Bitmap loadImage(String filename ,  ImageView img)
    {
        // The "jpg" argument is the folder, so the URL becomes contentDir + "/jpg/" + name.
        ImageDownloadTask downloader = new ImageDownloadTask(filename,"jpg",img);
        img.setTag(downloader);
        downloader.execute(new String[0]);
        // Always returns null. The image arrives later through the task's progress update.
        return null;
    }
    public class ImageDownloadTask extends AsyncTask{
        public String fileName = "";
        public String folder = "";
        public  ImageView imageView = null;
        public Bitmap bitmap = null;
        public ImageDownloadTask(String fileName,String folder,ImageView image){
            super();
            // A name ending '.url' becomes '.jpg', so '7.url' turns into '7.jpg'. The new name is
            // used for both the URL and the cache file.
            fileName = fileName.replace(".url", ".jpg");
            this.fileName = fileName;
            this.imageView = image;
            this.folder = folder;
        }
        @Override
        public Object doInBackground(Object[] objects) {
            String result = "OK";
            Bitmap bitmap = null;
            try {

                String address ="/"+ folder + "/"+fileName;
                String imageUrl= MainActivity.activity.GetContentDIR() + address;
                // The URL above was built before trimming. Only the cache file name uses the
                // trimmed name.
                fileName = fileName.trim();
                Log.d("RCV","IMG dowld URL " + imageUrl );
                URL url = new URL(imageUrl);
                Log.d("RCV", "IMG dowld URL " + imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                // A stream BitmapFactory cannot decode gives null. Throwing moves control to the
                // catch, so no file is written and no update is published.
                if (bitmap == null) throw new IOException("Cannot decode " + fileName);
                this.bitmap = bitmap;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The stored copy is re-encoded at JPEG quality 40, so it is smaller and lossier
                // than the download. The view still gets the full decoded bitmap.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
                File cacheDir = context.getCacheDir();
                File file = new File(cacheDir + "/" +  fileName);
                String cachePath = cacheDir.getCanonicalPath() + File.separator;
                // The separator suffix makes the prefix test exact. A name such as '../x.jpg'
                // resolves outside the cache directory and is refused. So is a sibling directory
                // whose name merely starts with the cache directory's name.
                if (!file.getCanonicalPath().startsWith(cachePath)) {
                    throw new IOException("Invalid file name " + fileName);
                }
                file.createNewFile();

                //write the bytes in file
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(stream.toByteArray());
                fos.close();
                // Published only after the file is written. On any IOException the view keeps
                // whatever it showed before.
                this.publishProgress(new String[]{"OK"});

            } catch (IOException e) {

                Log.d("RCV","IMG dowld Error " + e.getMessage() );
                result = null;
            }
            return result;
        }

        @Override
        public void onProgressUpdate(Object[] progress) {
            // A view rebound since, or handed to a later download, is left alone.
            if (imageView.getTag() != this) return;
            String message = "IMG set";
            if( bitmap == null) {
                message = "IMG null ";
                imageView.setImageResource(R.drawable.play128);
            }else{
                imageView.setImageBitmap(bitmap);
                message ="IMG setted";
            }
            Log.d("SONG", message);
        }
    }


}
