/*
 * Downloads a '$'-separated list from the app directory on a background thread and appends
 * matching records to MainActivity's shared list for this tab. TabPageChangeListener sets
 * loading[tab] and starts the task. Progress strings carry state back to the UI thread: 'FTCH'
 * shows a toast, 'err' is only logged, and 'ok' refreshes the tab's adapter and clears
 * loading[tab]. Every path that returns publishes 'ok', so the flag is released even after a
 * failed fetch.
 */
package app.gallery;

import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import in.alrora.Sads.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FetchListTask extends AsyncTask {
    /**
     * One flag for each tab index, 0 to 2. It is set before a fetch starts and cleared on the UI
     * thread when 'ok' arrives, so TabPageChangeListener skips a second fetch for a busy tab.
     */
    public static boolean[] loading = {false,false,false};
    public int tab;
    public int lineLength;
    public FetchListTask(int t) {
        super();
        this.tab = t;
    }
    @Override
    public Object doInBackground(Object[] objects) {
        StatusItem img = null;
        try {
            Log.d("FTCH", "Starting for " + tab);
            // Shows the 'Fetching ...' toast before any network work begins.
            this.publishProgress(new String[]{"FTCH"});
            String slSt = "/slst.txt";
            URL url = new URL(MainActivity.activity.GetAppDIR() + slSt);
            URLConnection con = url.openConnection();
            // Read timeout is 5 s and connect timeout is 10 s. Either expiring raises a
            // SocketTimeoutException, which the IOException catch below handles.
            con.setReadTimeout(5000);
            con.setConnectTimeout(10000);
            InputStream stream = con.getInputStream();
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(stream));

            String line = in.readLine();

            // The first line is a header. If it is empty or does not start with '$', the task
            // publishes 'err' then 'ok' and adds nothing. An empty stream gives a null line here
            // instead, which the final catch absorbs before 'ok' is published.
            if( line.length() < 1) {
                this.publishProgress(new String[]{"err"});
                in.close();
                this.publishProgress(new String[]{"ok"});
                return "bye";
            }
            if( line.charAt(0) != '$'){
                this.publishProgress(new String[]{"err"});
                in.close();
                this.publishProgress(new String[]{"ok"});
                return "bye";
            }
            line = in.readLine();
            lineLength = line.length();
            Log.d("LST", " Starting scan  " + line);
            String baseDir = MainActivity.activity.GetContentDIR() + "/" ;
            // The scan stops at the first line of 15 characters or fewer, such as an empty
            // trailing line. The generic catch also ends the scan if the stream runs out first.
            while (lineLength > 15) {

                // Example: '$jpg$Q$a$b$001.url$Hi$v1$12$x' splits into 10 fields, the first empty,
                // giving kind 'jpg', language 'Q', fileName '001.url', title 'Hi' and videoId
                // 'v1'. Lines with fewer than 10 fields are skipped.
                String[] separated = line.split("\\$");
                if( separated.length > 9) {
                    int a = 0;
                    img = new StatusItem();
                    separated[0 + a].trim();
                    img.kind = separated[1 + a].trim();
                    img.language = separated[2 + a].trim();
                    separated[3 + a].trim();
                    separated[4 + a].trim();
                    String id = separated[5 + a];
                    img.fileName = separated[5 + a].trim();
                    img.title = separated[6 + a].trim();
                    img.videoId = separated[7 + a].trim();
                    String fileSize = separated[8 + a];
                    String s = separated[9 + a];
                    Log.d("LST", " X for " + img.language + " and Tab = " + tab);
                    // Tab 1 keeps only language 'Q' and tab 2 only 'W'. Any other tab, such as 0,
                    // keeps every record.
                    switch (tab) {
                        case 1:
                            if (img.language.equals("Q")) {
                                MainActivity.activity.lists[tab].add(img);
                                Log.d("LST", " Added Hindi Status to Tab = " + tab);
                            }
                            break;
                        case 2:
                            if (img.language.equals("W")) {
                                MainActivity.activity.lists[tab].add(img);
                                Log.d("LST", " Added English Status to " + " Tab = " + tab);
                            }
                            break;
                        default:
                            MainActivity.activity.lists[tab].add(img);
                            Log.d("LST", " Added All Status to (TimeLine) Tab = " + tab);
                            break;

                    }
                }
                line = in.readLine();
                lineLength = line.length();
            }
            in.close();
        }catch (MalformedURLException ex) {
            Log.d("LST","Starting err :" + ex.getMessage() );
            this.publishProgress(new String[]{"err"});
        }catch (IOException ex) {
            Log.d("LST","Starting erre :" + ex.getMessage() );
            this.publishProgress(new String[]{"err"});
        }catch(Exception ex){

        }
        // Reached after a full scan or after any caught exception. The UI-thread handler then
        // refreshes the adapter and clears loading[tab].
        this.publishProgress(new String[]{"ok"});

        return "bye";
    }

    @Override

    public void onProgressUpdate( Object[] progress) {
        // Only one-element String arrays are published, so this cast holds and element 0 is the
        // message.
        String[] prgr = (String[]) progress;
        if( prgr[0].equals("err"))
        {

            Log.d("LST","Starting errer" );


        }
        else if( prgr[0].equals("FTCH"))
        {
            Toast toast = Toast.makeText(MainActivity.context, "Fetching ...", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0,200);
            toast.show();
        }else {
            // Any other message, in practice 'ok', lands here on the UI thread.
            MainActivity.activity.adapters[tab].notifyDataSetChanged();
            loading[tab] = false;
        }

    }
}
