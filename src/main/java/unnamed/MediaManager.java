/*
 * Turns a JSON config into item lists for icons, audio, video, GIFs and captions, then downloads
 * each media list into the local cache in the background. loadFromConfig stores the config and
 * version, and parseConfig applies the theme, fills the lists, sets the show flags on AppState and
 * broadcasts locally. Each section has its own try block, so a failure in one list leaves the
 * others parsed.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

import android.support.v4.content.LocalBroadcastManager;

public class MediaManager extends ConfigReader {

    public String version;
    /**
     * Untyped lists filled by parseConfig: MemeItem for the first four, CaptionElement for memes;
     * each parse assigns a fresh list instead of clearing the old one.
     */
    public ArrayList icons = new ArrayList();
    public ArrayList audios = new ArrayList();
    public ArrayList videos = new ArrayList();
    public ArrayList gifs = new ArrayList();
    public ArrayList memes = new ArrayList();


    public JSONObject config;

    public static String toFileName(String sUrl) {
        String[] cChunks = sUrl.split("/users/");

        return cChunks[cChunks.length - 1].replaceAll("/", "_");

    }

    // Downloads every file of the given items that is not cached yet
    private void downloadAll(ArrayList cItems) {

        // Lifts StrictMode limits on the calling thread so blocking network and file I/O can run
        // here; parseConfig calls this from AsyncTask's executor.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        int x = 0;
        while (x < cItems.size()) {
            MemeItem cItem = (MemeItem) cItems.get(x);

            // y picks the file: 0 is the media at mediaUrl, 1 the thumbnail at thumbnailUrl, each
            // with its own cache file from getCacheFile.
            for (int y = 0; y < 2; y++) {

                // Audio items have no second file
                if (cItem.type == 1 && y == 1) {
                    continue;
                }

                InputStream cInput = null;

                File cFile = cItem.getCacheFile(y);

                String sPath = y == 0 ? cItem.mediaUrl : cItem.thumbnailUrl;

                // An existing cache file counts as downloaded, so a later run skips it.
                if (!cFile.exists()) {
                    try {

                        if (AppState.getInstance().forceHttp) {
                            sPath = sPath.replace("https://", "http://");
                        }

                        URL url = new URL(sPath);
                        URLConnection ucon = url.openConnection();
                        cInput = ucon.getInputStream();
                        BufferedInputStream inStream = new BufferedInputStream(cInput);
                        // The whole response is read into a growable buffer before the file is
                        // opened, so nothing is written until the download has fully arrived; 50
                        // is only the starting capacity.
                        ByteArrayBuffer baf = new ByteArrayBuffer(50);

                        int current = 0;
                        while ((current = inStream.read()) != -1) {
                            baf.append((byte) current);
                        }
                        inStream.close();

                        FileOutputStream fos = new FileOutputStream(cFile);
                        fos.write(baf.toByteArray());
                        fos.close();

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        // A bad URL or a missing resource is logged and skipped, and the loop
                        // moves on to the next file.
                        Log.d("ImageManager", "FAIL---->>> " + sPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.d("ImageManager", "FAIL---->>> " + sPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("ImageManager", "FAIL---->>> " + sPath);
                        // A partly written file would pass as cached next time
                        cFile.delete();
                    }


                }
            }
            x++;
        }
    }


    private void parseConfig(JSONObject config) {

        try {
            // A theme failure is only printed; the item lists are still parsed.
            JSONObject theme = ConfigDecoder.tryFetch("theme", config);
            AppState.getInstance().theme.applyConfig(theme);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            icons = new ArrayList();
            JSONArray icons_list = ConfigDecoder.parseSafely("icons", config);

            // An entry that is not a JSON object throws ClassCastException, caught below, which
            // stops this list after the items already added and skips its download.
            for (int x = 0; x < icons_list.length(); x++) {
                JSONObject pack = (JSONObject) icons_list.get(x);
                MemeItem cItem = new MemeItem(pack);

                // Type codes: 0 icon, 1 audio, 2 video, 3 GIF; downloadAll and MemeGridAdapter
                // branch on them.
                cItem.type = 0;

                icons.add(cItem);
            }

            Runnable loadIconRun = new Runnable() {
                @Override
                public void run() {
                    downloadAll(icons);
                }
            };

            // AsyncTask.execute queues on the default serial executor, so the icon, audio, video
            // and GIF lists download one after another, off the calling thread.
            AsyncTask.execute(loadIconRun);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Audio
        try {
            audios = new ArrayList();
            JSONArray icons_list = ConfigDecoder.parseSafely("audios", config);
            for (int x = 0; x < icons_list.length(); x++) {
                JSONObject pack = (JSONObject) icons_list.get(x);
                MemeItem cItem = new MemeItem(pack);

                cItem.type = 1;

                audios.add(cItem);
            }


            Runnable loadRun = new Runnable() {
                @Override
                public void run() {
                    downloadAll(audios);
                }
            };

            AsyncTask.execute(loadRun);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Videos

        try {
            videos = new ArrayList();
            JSONArray icons_list = ConfigDecoder.parseSafely("videos", config);
            for (int x = 0; x < icons_list.length(); x++) {
                JSONObject pack = (JSONObject) icons_list.get(x);
                MemeItem cItem = new MemeItem(pack);
                cItem.type = 2;
                videos.add(cItem);
            }

            Runnable loadRun = new Runnable() {
                @Override
                public void run() {
                    downloadAll(videos);
                }
            };

            AsyncTask.execute(loadRun);

        } catch (Exception e) {

            e.printStackTrace();
        }

        // Gifs
        try {
            gifs = new ArrayList();
            JSONArray icons_list = ConfigDecoder.parseSafely("gifs", config);
            for (int x = 0; x < icons_list.length(); x++) {
                JSONObject pack = (JSONObject) icons_list.get(x);
                MemeItem cItem = new MemeItem(pack);
                cItem.type = 3;
                gifs.add(cItem);
            }

            Runnable loadRun = new Runnable() {
                @Override
                public void run() {
                    downloadAll(gifs);
                }
            };

            AsyncTask.execute(loadRun);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Memes
        try {
            memes = new ArrayList();
            JSONArray icons_list = ConfigDecoder.parseSafely("memes", config);
            System.out.println("STORAGE HEARD::::: " + icons_list);
            for (int x = 0; x < icons_list.length(); x++) {
                JSONObject pack = (JSONObject) icons_list.get(x);
                // Captions are only parsed here; nothing is downloaded for them.
                CaptionElement cItem = new CaptionElement(pack);

                memes.add(cItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String showAudio = ConfigDecoder.getStringOrEmpty("show_audio", config);
        String showVideo = ConfigDecoder.getStringOrEmpty("show_video", config);
        String showGif = ConfigDecoder.getStringOrEmpty("show_gif", config);

        System.out.println("Show Audio " + showAudio);
        System.out.println("Show Video " + showVideo);
        System.out.println("Show GIF " + showGif);

        // A section is shown only for an exact "Y".
        AppState.getInstance().audioEnabled = showAudio.equals("Y");
        AppState.getInstance().videoEnabled = showVideo.equals("Y");
        AppState.getInstance().gifEnabled = showGif.equals("Y");


        // Sent once the lists are replaced, not when the downloads finish, so listeners may see
        // items whose files are not cached yet.
        Intent localIntent = new Intent("NOTIFICATION_STORAGE_CHANGED");
        LocalBroadcastManager.getInstance(AppState.getInstance().context).sendBroadcast(localIntent);
    }

    public void loadFromConfig(JSONObject config) {
        this.config = config;
        // getString gives "" when "v" is absent, so version is never null after this call.
        this.version = getString("v", config);
        parseConfig(config);
    }

}
