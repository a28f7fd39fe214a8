/*
 * Binds MainActivity's per-tab item lists to RecyclerView rows and opens an item when its row is
 * clicked. Each adapter reads lists[tab] for its own tab. A row shows an image, taken from the
 * cache directory or fetched through ImageLoader, or text loaded by TextLoadTask. Views carry
 * their pending task as a tag, and each task writes only while that tag is still its own. A click
 * reads the row's hidden position label and looks the item up in the currently selected tab's
 * list. It then opens the image detail screen or the YouTube standalone player.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.alrora.Sads.MainActivity;
import in.alrora.Sads.R;
import in.alrora.Sads.activity_detail_img;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import youtube.player.ClientVersions;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

    /**
     * Filled once, in the constructor, with the theme's selectableItemBackground attribute.
     */
    public final TypedValue typedValue = new TypedValue();
    public int tab = 0;
    public ImageLoader imageLoader;

    public StatusAdapter(Context context,int tab) {
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        this.tab = tab;
        // Each adapter owns its own ImageLoader, built on the activity rather than on the context
        // passed in.
        imageLoader = new ImageLoader(MainActivity.activity);

    }
    public void onItemClick(View ms)
    {
        // item_pos holds the bound adapter position as text, written by onBindViewHolder.
        TextView tex = ms.findViewById(R.id.item_pos);
        // With no prior selection, a blank item is created. Its kind ' ' is not 'jpg', so it would
        // take the video branch.
        if(MainActivity.currentImage == null )MainActivity.currentImage = new StatusItem();
        if( tex != null) {
            Log.d("CTM", " - " + tex.getText());
            Integer pos = Integer.parseInt("" + tex.getText());
            // The list comes from tabIndex, the page last selected, not from this adapter's tab. A
            // position at or beyond that list's size keeps the previous currentImage.
            if( pos < MainActivity.activity.lists[MainActivity.activity.tabIndex].size()) {
                MainActivity.currentImage = MainActivity.activity.lists[MainActivity.activity.tabIndex].get(pos);
                Log.d("CTM", " + " + tex.getText());
            }
        }
        // Only kind 'jpg' opens the image detail screen. Every other kind, including 'txt', is
        // treated as a video.
        if( MainActivity.currentImage.kind.equals("jpg") )
        {
            Intent intent = new Intent(MainActivity.context,activity_detail_img.class);
            MainActivity.context.startActivity(intent);
        }else {
            String[] vids = {MainActivity.currentImage.videoId};
            List<String> videoIds = Arrays.asList(vids);
            String developerKey = MainActivity.activity.GetYouTubeKey();
            boolean autoplay = true;
            int startTimeMillis = 0;
            if (videoIds.isEmpty()) {
                throw new IllegalStateException("The list of videoIds cannot be empty");
            } else if (developerKey == null) {
                throw new NullPointerException("The developerKey cannot be null");
            } else {
                ArrayList<String> videoIdsList = new ArrayList<>(videoIds);
                int startIndex = 0;
                // Builds the YouTube standalone player intent by hand. It uses a one-element id
                // list and starts at index 0 from time 0, with autoplay and lightbox mode on.
                Intent intent = (new Intent("com.google.android.youtube.api.StandalonePlayerActivity.START")).putStringArrayListExtra("video_ids", new ArrayList<>(videoIdsList)).putExtra("current_index", startIndex);
                intent.putExtra("app_package", MainActivity.activity.getPackageName()).putExtra("app_version", ClientVersions.appVersion(MainActivity.activity)).putExtra("client_library_version", ClientVersions.libraryVersion());
                boolean hasStatusBar = false;
                boolean useLightboxMode = true;
                intent.putExtra("developer_key", developerKey).putExtra("autoplay", autoplay).putExtra("lightbox_mode", useLightboxMode).putExtra("start_time_millis", startTimeMillis);
                // A status bar is reported unless the activity window has FLAG_FULLSCREEN set.
                hasStatusBar = (MainActivity.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
                intent.putExtra("window_has_status_bar", hasStatusBar);
                // Request code 1 identifies the player's result when it returns to the activity.
                MainActivity.activity.startActivityForResult(intent, 1);
            }
        }
    }
    @NonNull
    @Override
    public StatusAdapter.StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_jpg, parent, false);

        return new StatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StatusViewHolder holder, int position) {
        // Stores the position so onItemClick can read it back on click.
        holder.position.setText("" + position);
        holder.root.setOnClickListener(new ItemClickListener(this));
        // A reused row drops its earlier loads; each load sets its view only while it is tagged.
        holder.picture.setTag(null);
        holder.typeLabel.setTag(null);
        // The regex strips leading zeros but keeps one if the name is all zeros. For example,
        // '007.jpg' becomes '7.jpg' and '000' becomes '0'.
        String picName = MainActivity.activity.lists[tab].get(position).fileName.replaceFirst("^0+(?!$)", "");
        Log.d("SONGS", "Pic Name :" + picName);

        holder.title.setText(MainActivity.activity.lists[tab].get( position).title);
        StatusItem img1 = MainActivity.activity.lists[tab].get( position);

        if ( img1.kind.equals("jpg")) {
            // Looks for a copy that an earlier download saved in the cache directory under the
            // trimmed name.
            File file1 = new File(MainActivity.context.getCacheDir() + "/" + picName.trim() );

            holder.typeLabel.setText("");
            String text = "Hi Media URL";
            Log.d("SONGS", text);
            // A cached copy is decoded synchronously on the UI thread. Otherwise the loader
            // downloads the image and tags the picture view with its task.
            if (isInCacheDir(file1) && file1.exists()) {
                holder.picture.setImageBitmap(BitmapFactory.decodeFile(file1.getAbsolutePath()));
            } else
                imageLoader.loadImage(picName, holder.picture);
        }else if( img1.kind.equals("txt")){
            // The blank placeholder replaces any image left from the row's earlier item.
            holder.picture.setImageResource(R.drawable.blank);
            String filename = MainActivity.activity.lists[tab].get( position).fileName.replaceFirst("^0+(?!$)", "");

            Log.d("TXT","GOIng");
            // Folder 'txt' gives the URL contentDir + '/txt/' + name. Tagging the label lets only
            // this task fill it.
            TextLoadTask textLoadTask = new TextLoadTask(filename,"txt",holder.typeLabel);
            holder.typeLabel.setTag(textLoadTask);
            textLoadTask.execute(new String[0]);
        }
        Log.d("RCV","Testing  List " + picName );

    }

    @Override
    public int getItemCount() {
        // The count reflects FetchListTask's appends once its 'ok' update calls
        // notifyDataSetChanged.
        return MainActivity.activity.lists[tab].size();
    }

    /**
     * Checks that the canonical path falls under the cache directory. Any IOException counts as
     * outside, so the caller downloads instead.
     */
    private static boolean isInCacheDir(File file) {
        try {
            String cachePath = MainActivity.context.getCacheDir().getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(cachePath);
        } catch (IOException e) {
            return false;
        }
    }

    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        public final ImageView picture;
        public final TextView title;
        public final TextView typeLabel;
        public final TextView position;
        public final View root;

        public StatusViewHolder(@NonNull View view) {
            super(view);
            this.root = view;
            picture = view.findViewById(R.id.listPic);
            position = view.findViewById(R.id.item_pos);
            title = view.findViewById(R.id.list_SongTitle);
            typeLabel = view.findViewById(R.id.listTxt);
        }

        @Override
        @NonNull
        public String toString() {
            return super.toString() + title.getText();
        }
    }
    /**
     * Fetches a UTF-16LE text file from the content directory and shows it in a TextView on the UI
     * thread.
     */
    public class TextLoadTask extends AsyncTask{
        public String fileName = "";
        public String folder = "";
        public String text ="";
        public TextView textView;
        public TextLoadTask(String txt, String folder, TextView view){
            super();
            this.fileName = txt;
            this.textView = view;
            this.folder = folder;
        }
        @Override
        public Object doInBackground(Object[] objects) {
            try {
                String address = folder + "/"+ fileName;
                // Example: folder 'txt' and name '5.txt' give contentDir + '/txt/5.txt'.
                String textURL= MainActivity.activity.GetContentDIR() + "/" + address;
                fileName = fileName.trim();
                Log.d("RCV","IMG dowld URL " + textURL );
                URL url = new URL(textURL);
                Log.d("RCV", "IMG dowld URL " + textURL);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(url.openStream(), "UTF-16LE"));
                // reads until the first empty line
                String line = reader.readLine();
                // End of stream gives a null line, which also ends the loop, so the reader is
                // closed.
                while ( line != null && line.length() > 0 ) {

                    text += line + "\n";
                    line = reader.readLine();
                }
                reader.close();
            }catch(Exception ex){
                // Any failure, such as a bad URL or a read error, is logged, and whatever text was
                // gathered so far is kept.
                Log.d("RCV Error",ex.getMessage());
            }
            // Published on every path, so the label is always set, to an empty string if nothing
            // was read.
            this.publishProgress(new String[]{"OK"});

            return "OK";
        }

        @Override
        public void onProgressUpdate(Object[] progress) {
            // Skips a label rebound since then, whose tag onBindViewHolder cleared or replaced.
            if (textView.getTag() != this) return;
            Log.d("TXT"," txt done " + text);
            textView.setText(text);
        }
    }

}
