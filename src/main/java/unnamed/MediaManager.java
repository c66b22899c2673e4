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

public class MediaManager extends ConfigReader {

    public String version;
    public ArrayList icons = new ArrayList();
    public ArrayList audios = new ArrayList();
    public ArrayList videos = new ArrayList();
    public ArrayList gifs = new ArrayList();
    public ArrayList memes = new ArrayList();


    public ConfigObject config;

    public static String toFileName(String sUrl) {
        String[] cChunks = sUrl.split("/users/");

        String sAttempt = cChunks[cChunks.length - 1].replaceAll("/", "_");

        return sAttempt;

    }

    // Downloads every file of the given items that is not cached yet
    private void downloadAll(ArrayList cItems) {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        int x = 0;
        while (x < cItems.size()) {
            MemeItem cItem = (MemeItem) cItems.get(x);

            for (int y = 0; y < 2; y++) {

                // Audio items have no second file
                if (cItem.type == 1 && y == 1) {
                    continue;
                }

                InputStream cInput = null;

                File cFile = cItem.getCacheFile(y);

                String sPath = y == 0 ? cItem.mediaUrl : cItem.thumbnailUrl;

                if (!cFile.exists()) {
                    try {

                        if (AppState.getInstance().forceHttp) {
                            sPath = sPath.replace("https://", "http://");
                        }

                        URL url = new URL(sPath);
                        long startTime = System.currentTimeMillis();

                        URLConnection ucon = url.openConnection();
                        cInput = ucon.getInputStream();
                        BufferedInputStream inStream = new BufferedInputStream(cInput);
                        ByteArrayBuffer baf = new ByteArrayBuffer(50);

                        int current = 0;
                        while ((current = inStream.read()) != -1) {
                            baf.append((byte) current);
                        }

                        FileOutputStream fos = new FileOutputStream(cFile);
                        fos.write(baf.toByteArray());
                        fos.close();

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        Log.d("ImageManager", "FAIL---->>> " + sPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.d("ImageManager", "FAIL---->>> " + sPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("ImageManager", "FAIL---->>> " + sPath);
                    }


                }
            }
            x++;
        }
    }


    private void parseConfig(ConfigObject config) {

        try {
            ConfigObject theme = ConfigHelper.getObject("theme", config);
            AppState.getInstance().theme.applyConfig(theme);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            icons = new ArrayList();
            ConfigArray icons_list = ConfigHelper.getArray("icons", config);

            for (int x = 0; x < icons_list.length(); x++) {
                ConfigObject pack = (ConfigObject) icons_list.get(x);
                MemeItem cItem = new MemeItem(pack);

                cItem.type = 0;

                icons.add(cItem);
            }

            Runnable loadIconRun = new Runnable() {
                @Override
                public void run() {
                    downloadAll(icons);
                }
            };

            AsyncTask.execute(loadIconRun);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Audio
        try {
            audios = new ArrayList();
            ConfigArray icons_list = ConfigHelper.getArray("audios", config);
            for (int x = 0; x < icons_list.length(); x++) {
                ConfigObject pack = (ConfigObject) icons_list.get(x);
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
            ConfigArray icons_list = ConfigHelper.getArray("videos", config);
            for (int x = 0; x < icons_list.length(); x++) {
                ConfigObject pack = (ConfigObject) icons_list.get(x);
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
            ConfigArray icons_list = ConfigHelper.getArray("gifs", config);
            for (int x = 0; x < icons_list.length(); x++) {
                ConfigObject pack = (ConfigObject) icons_list.get(x);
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
            ConfigArray icons_list = ConfigHelper.getArray("memes", config);
            System.out.println("STORAGE HEARD::::: " + icons_list);
            for (int x = 0; x < icons_list.length(); x++) {
                ConfigObject pack = (ConfigObject) icons_list.get(x);
                CaptionElement cItem = new CaptionElement(pack);

                memes.add(cItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String showAudio = ConfigHelper.getString("show_audio", config);
        String showVideo = ConfigHelper.getString("show_video", config);
        String showGif = ConfigHelper.getString("show_gif", config);

        System.out.println("Show Audio " + showAudio);
        System.out.println("Show Video " + showVideo);
        System.out.println("Show GIF " + showGif);

        AppState.getInstance().showAudio = showAudio.equals("Y");
        AppState.getInstance().showVideo = showVideo.equals("Y");
        AppState.getInstance().showGif = showGif.equals("Y");


        Intent localIntent = new Intent("NOTIFICATION_STORAGE_CHANGED");
        LocalBroadcaster.getInstance(AppState.getInstance().context).sendBroadcast(localIntent);
    }

    public void loadFromConfig(ConfigObject config) {
        this.config = config;
        this.version = getString("v", config);
        parseConfig(config);
    }

}
