/*
 * Drives the app's single main screen: it builds every layout in code, loads the content config
 * and lets the user browse, preview and share items. onCreate builds the header, content,
 * keyboard, info and bottom-bar layouts and attaches fragments to them. It also puts a loading
 * cover on top and starts IntroLoadRunnable in the background. When the
 * NOTIFICATION_FINISHED_INITIAL_LOAD broadcast reaches the receiver, the grid is filled from
 * AppState content. Listener and callback classes reach the private views and methods only through
 * the static accessors, and the preview overlay, media player and previewItem are shared between
 * showPreview, share and stopPreview.
 */
package com.ralnolix.kapps.ui.intro;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralnolix.benzomoji.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

import unnamed.AppConfig;
import unnamed.ConfigEndpoint;
import unnamed.BaseActivity;
import unnamed.AppState;
import unnamed.MemeItem;
import unnamed.MemeGridAdapter;
import unnamed.InfoFragment;
import unnamed.MemeEditorFragment;
import unnamed.BottomNavFragment;
import unnamed.PreviewFragment;
import unnamed.GalleryItemClickListener;
import unnamed.IntroInitRunnable;
import unnamed.IntroSecondaryInitRunnable;
import unnamed.IntroDialogDismissListener;
import unnamed.IntroDownloadClickListener;
import unnamed.AvatarResultCallback;
import unnamed.IntroNotificationReceiver;
import unnamed.IntroLoadRunnable;
import unnamed.IntroNoOpClickListener;
import unnamed.IntroClickListener;
import unnamed.IntroActionClickListener;
import unnamed.StoreRequiredClickListener;
import unnamed.IntroStoreDownloadListener;
import unnamed.IntroVideoPreparedListener;
import unnamed.ShareFileCallback;
import unnamed.ConfigDecoder;
import org.json.JSONObject;
import android.support.v4.content.LocalBroadcastManager;
import com.androidquery.AQuery;
import com.bumptech.glide.Glide;

public class AppFirstActivity extends BaseActivity {


    /**
     * Item shown in the preview overlay; set by showPreview and by setPreviewItem, and read by
     * share, so a share acts on the last previewed item.
     */
    private MemeItem previewItem;
    /**
     * Created lazily by showPreview for type 1 items and released and nulled by stopPreview, so
     * each preview after a stop gets a fresh player.
     */
    private MediaPlayer mediaPlayer;
    private MemeEditorFragment keyboardFragment;
    private BottomNavFragment bottomNavFragment;
    private PreviewFragment headerFragment;
    private InfoFragment infoFragment;
    private AQuery fileDownloader;
    private GridView gridView;
    private ProgressBar progressBar;
    private TextView loadingText;
    private LinearLayout loadingLayout;
    private RelativeLayout previewOverlay;
    private VideoView videoView;
    private MediaController mediaController;
    private Button closeButton;
    private Button shareButton;
    private TextView previewTitle;
    private TextView previewSubtitle;
    private Button dimButton;

    private RelativeLayout rootLayout;
    private LinearLayout headerLayout;
    private LinearLayout contentLayout;
    private LinearLayout keyboardLayout;
    private LinearLayout infoLayout;
    private LinearLayout bottomBar;

    /**
     * Built at construction with a reference to this activity; registered for three actions in
     * onCreate and unregistered once in onDestroy.
     */
    private BroadcastReceiver notificationReceiver = new IntroNotificationReceiver(this);


    // Accessors used by the listener and callback classes
    public static Button getCloseButton(AppFirstActivity activity) {
        return activity.closeButton;
    }

    public static LinearLayout getHeaderLayout(AppFirstActivity activity) {
        return activity.headerLayout;
    }

    public static RelativeLayout getRootLayout(AppFirstActivity activity) {
        return activity.rootLayout;
    }

    public static MemeItem getPreviewItem(AppFirstActivity activity) {
        return activity.previewItem;
    }

    /**
     * Stores the item and returns that same item, so callers can assign and use it in one
     * expression.
     */
    public static MemeItem setPreviewItem(AppFirstActivity activity, MemeItem item) {
        activity.previewItem = item;
        return item;
    }

    public static MemeEditorFragment getKeyboardFragment(AppFirstActivity activity) {
        return activity.keyboardFragment;
    }

    public static BottomNavFragment getBottomNavFragment(AppFirstActivity activity) {
        return activity.bottomNavFragment;
    }

    public static PreviewFragment getHeaderFragment(AppFirstActivity activity) {
        return activity.headerFragment;
    }

    public static void invokeShare(AppFirstActivity activity) {
        activity.share();
    }

    public static void invokeShowPreview(AppFirstActivity activity, MemeItem item) {
        activity.showPreview(item);
    }

    public static Button getShareButton(AppFirstActivity activity) {
        return activity.shareButton;
    }

    public static LinearLayout getBottomBar(AppFirstActivity activity) {
        return activity.bottomBar;
    }

    public static void invokeLoadConfig(AppFirstActivity activity) {
        activity.loadConfig();
    }

    public static void invokeStopPreview(AppFirstActivity activity) {
        activity.stopPreview();
    }

    public static void invokeProcessAfterConfig(AppFirstActivity activity) {
        activity.processAfterConfig();
    }


    /**
     * Returns the file text with line breaks removed; on a missing file or read error it returns
     * an empty string. The stream is closed after a full read.
     */
    private String readFileText(File fl){
        // Starts as the empty string and is replaced only after the whole file has been read, so a
        // failure partway through still returns empty.
        String ret = "";

        FileInputStream fin = null;
        try {
            fin = new FileInputStream(fl);


        BufferedReader reader = new BufferedReader(new InputStreamReader(fin));
        StringBuilder sb = new StringBuilder();
        String line = null;

            // readLine strips line terminators, so the joined text has no line breaks between
            // lines.
            while ((line =reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            ret = sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;

    }


    private void showPreview(MemeItem item){
        // The item is stored before anything else, because the branches below and the later share
        // read previewItem rather than the parameter.
        previewItem = item;
        closeButton.setX(0);
        // The share button starts at the horizontal midpoint; with a 1080 px root, close sits at x
        // 0 with width 538 and share at x 540 with width 540, leaving a 2 px gap.
        shareButton.setX(rootLayout.getWidth()/2);
        // The overlay is sized to the full root, so it must be called after layout, when
        // rootLayout has a non-zero width and height.
        previewOverlay.setLayoutParams(new LinearLayout.LayoutParams(rootLayout.getWidth(), rootLayout.getHeight()));
        previewOverlay.setX(0);
        previewOverlay.setBackgroundColor(Color.parseColor("#EE000000"));
        previewOverlay.setY(0);
        // Removing before adding puts the overlay last among the root's children, so it draws
        // above the grid and bars. It also avoids adding a view that already has a parent, which
        // Android rejects with an exception; removeView on a non-child does nothing.
        rootLayout.removeView(previewOverlay);
        rootLayout.addView(previewOverlay);
        previewOverlay.setVisibility(View.VISIBLE);
        // Both buttons sit one eighth of the height below the centre; for a 1920 px root that is
        // 960 + 240 = 1200.
        closeButton.setY(rootLayout.getHeight()/2+rootLayout.getHeight()/8);
        shareButton.setY(rootLayout.getHeight()/2+rootLayout.getHeight()/8);

        // Re-adding the buttons keeps them above the video view and text views that onCreate added
        // to the overlay after them.
        previewOverlay.removeView(closeButton);
        previewOverlay.removeView(shareButton);
        previewOverlay.addView(closeButton);
        previewOverlay.addView(shareButton);

        System.out.println("GET REOURSE: "+item.mediaUrl);

        // Type 1 items play through MediaPlayer with only the title and subtitle text on screen;
        // every other type plays in the VideoView with its controller.
        if (previewItem.type == 1) {

            previewTitle.setVisibility(View.VISIBLE);
            previewSubtitle.setVisibility(View.VISIBLE);
            previewSubtitle.setText(previewItem.title);

            // Set preview text size based on current screen height
            previewTitle.setTextSize((int)Math.round(rootLayout.getHeight()*.15));
            previewTitle.setMaxWidth((int)Math.round(rootLayout.getWidth()*.8));
            previewTitle.setMaxHeight((int)Math.round(rootLayout.getHeight()*.5));
            // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth and getMeasuredHeight
            // give the text's natural size, which is used to centre it before any layout pass.
            previewTitle.measure(0, 0);
            previewTitle.setX(rootLayout.getWidth()/2-previewTitle.getMeasuredWidth()/2);
            previewTitle.setY(rootLayout.getHeight()/2-previewTitle.getMeasuredHeight()/2);
            previewSubtitle.setTextSize(14);
            previewSubtitle.setMaxWidth((int)Math.round(rootLayout.getWidth()*.8));
            previewSubtitle.setMaxHeight((int)Math.round(rootLayout.getHeight()*.5));
            previewSubtitle.measure(0, 0);

            previewSubtitle.setX(rootLayout.getWidth()/2-previewSubtitle.getMeasuredWidth()/2);
            // The subtitle takes the title's top edge, so both start at the same y.
            previewSubtitle.setY(previewTitle.getY());


            videoView.setVisibility(View.GONE);

            // The player is kept across previews and reset before use, because setDataSource is
            // only allowed on a player in the idle state.
            if (mediaPlayer==null)
                mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();

            File file = previewItem.getCacheFile(0);
            // The cached download is played when it exists; otherwise the item's remote URL is
            // streamed.
            Uri uri = file.exists() ? Uri.fromFile(file) : Uri.parse(item.mediaUrl);

            try {
                mediaPlayer.setDataSource(context, uri);
                // prepare() is synchronous, so the prepared listener is set before it to fire for
                // this preparation.
                mediaPlayer.setOnPreparedListener(new IntroVideoPreparedListener(this));
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else{
            videoView.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rootLayout.getWidth(), rootLayout.getHeight());
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(lp);

            previewTitle.setVisibility(View.GONE);
            previewSubtitle.setVisibility(View.GONE);

            File file = previewItem.getCacheFile(0);
            Uri uri = file.exists() ? Uri.fromFile(file) : Uri.parse(item.mediaUrl);

            videoView.setMediaController(mediaController);
            videoView.setVideoURI(uri);
            videoView.start();
        }

        previewOverlay.bringToFront();

        // The event category is the item's category in upper case, followed by the action and the
        // item title.
        AppState.getInstance().logEvent(previewItem.getCategory().toUpperCase(), "PREVIEWED", previewItem.title);
    }

    private void stopPreview(){
        // stop, reset and release free the player; setting it to null makes the next type 1
        // preview create a new one instead of using a released player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoView != null){
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
            // The overlay is hidden here too, so onBackPressed, which checks its visibility, goes
            // back to normal back handling after a stop.
            previewOverlay.setVisibility(View.GONE);
        }
    }

    private void share(){
        // Index 0 of the cache file is the same file that showPreview plays from, so a previewed
        // item that was already downloaded is shared without another download.
        File file = previewItem.getCacheFile(0);
        String shareType = "image/*";

        // Set the mime share type
        if (previewItem.type == 1 || previewItem.type == 2)
            shareType = "video/*";

        // The file was already downloaded
        if (file.exists()){
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(shareType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(shareIntent, "Share to"));

            // Leaving the app through the chooser would otherwise leave a type 1 or 2 preview
            // playing behind it.
            if (previewItem.type == 1 || previewItem.type == 2)
                stopPreview();

        }
        else{ // The file needs to be downloaded to be shared
            // The file is downloaded to the cache path first; ShareFileCallback receives the
            // chosen mime type so it can share once the download ends.
            fileDownloader.download(previewItem.mediaUrl, file, new ShareFileCallback(this, shareType));
        }

        // The event is logged when the share starts, whether or not a download is still pending.
        AppState.getInstance().logEvent(previewItem.getCategory().toUpperCase(), "COPIED", previewItem.title);
    }

    private void loadConfig(){

        // permitAll removes every StrictMode check on the calling thread, which lets the blocking
        // download and file writes below run on it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Boolean hasExitedError = false;

        // If the configFile exists then localConfig exists.
        File root = AppState.getInstance().appContext.getExternalCacheDir();
        // The cached config lives at externalCacheDir/KAPPS/<app name>/ under a fixed file name;
        // the directory is created first so the write below can create the file.
        File configFile = new File(root, "KAPPS/"+AppState.getInstance().appContext.getResources().getString(R.string.app_name)+"/WW91IGFyZSBjbGV2ZXIgLSBWaW5jZW50");
        File configDirectory = new File(root, "KAPPS/"+AppState.getInstance().appContext.getResources().getString(R.string.app_name)+"/");

        if (!configDirectory.isDirectory()){
            configDirectory.mkdirs();
        }

        int storedVersion = 0;

        // The cached copy is applied first, so content from the last good download is in place
        // even when the network step below fails.
        if (configFile.exists()){

            Log.d("CONFIG", "FILE EXITS > "+configFile.getAbsolutePath());
            String extractedConfigText = readFileText(configFile);
            JSONObject extractedConfig = ConfigDecoder.decodeConfig(extractedConfigText);
            if (extractedConfig != null){
                AppState.getInstance().content.loadFromConfig(extractedConfig);

                System.out.println("VERSION"+ConfigDecoder.getStringOrEmpty("v", extractedConfig));
                // The v field is parsed as an integer; text that is not a number throws
                // NumberFormatException from this line.
                storedVersion = Integer.parseInt(ConfigDecoder.getStringOrEmpty("v", extractedConfig));

            }
        }


        // Get the new config file from the server.

        System.out.println("storedVersion: "+storedVersion);

        try {

            URL url = new URL(ConfigEndpoint.getUrl());

            URLConnection ucon = url.openConnection();
            // The connection blocks the calling thread until the response arrives, and the loop
            // below reads it one byte at a time until end of stream (-1).
            InputStream is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

            // 50 is only the starting capacity; ByteArrayBuffer grows as bytes are appended.
            ByteArrayBuffer baf = new ByteArrayBuffer(50);
            int current = 0;
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }
            bis.close();


            // The downloaded bytes are parsed first and overwrite the cached config only when they
            // parse, so a bad response leaves the last good copy on disk.

            // If the download parses, then we can set it as the local config
            String extractedConfigText = new String(baf.toByteArray());
            Log.d("CONFIG NEW", extractedConfigText);

            int version = 0;

            JSONObject extractedConfig  = ConfigDecoder.decodeConfig(extractedConfigText);
            // The finished-load broadcast is sent here when the new config parses; a download that
            // parses to null is handled as an error below.
            if (extractedConfig != null) {
                // A parsed download is applied over any cached content before the file is saved.
                AppState.getInstance().content.loadFromConfig(extractedConfig);
                System.out.println("NEW VERSION"+ConfigDecoder.getStringOrEmpty("v", extractedConfig));
                version = Integer.parseInt(ConfigDecoder.getStringOrEmpty("v", extractedConfig));

                // The raw bytes are saved, not the decoded text, so the next start decodes the
                // cached file the same way as a fresh download.
                FileOutputStream fos = new FileOutputStream(configFile);
                fos.write(baf.toByteArray());
                fos.close();

                Intent intent = new Intent("NOTIFICATION_FINISHED_INITIAL_LOAD");
                LocalBroadcastManager.getInstance(AppState.getInstance().appContext).sendBroadcast(intent);
            } else {
                hasExitedError = true;
            }


        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            // Text that is not an encoded config, or a version that is not a number
            e.printStackTrace();
            hasExitedError = true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            hasExitedError = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            hasExitedError = true;
        } catch (IOException e) {
            e.printStackTrace();
            hasExitedError = true;
        }


        // If there was an error loading the config, then continue anyway.
        if (hasExitedError){
            // On a network or file error, or a download that does not parse, the finished-load
            // broadcast is still sent, so the app continues with whatever config was applied from
            // the cached file.
            Intent intent = new Intent("NOTIFICATION_FINISHED_INITIAL_LOAD");
            LocalBroadcastManager.getInstance(AppState.getInstance().appContext).sendBroadcast(intent);
        }
    }

    private void processAfterConfig(){

        System.out.println("doProcessAfterConfig");

        // Resets the content type to 0 to match the icon adapter set on the next line.
        AppState.getInstance().currentContentType = 0;
        gridView.setAdapter(new MemeGridAdapter(this, AppState.getInstance().content.icons, 4));

        // The loading cover shrinks to zero scale while fading out over 500 ms.
        loadingLayout.animate().alpha(0).scaleX(0).scaleY(0).setDuration(500);

        fetchIpInfo();

        try {

            // Prompt the user to rate the app on the third view
            SharedPreferences pref = this.context.getSharedPreferences("com.ralnolix.kapps", Context.MODE_PRIVATE);
            long views = pref.getLong("VIEWS", 0);
            views++;
            long max = 10;

            // The prompt shows only when the count reaches exactly 3, for example 2 stored becomes
            // 3 and the dialog appears.
            if (views ==  3){

                AlertDialog.Builder b = new AlertDialog.Builder(this.context);
                b.setMessage("Like " + getResources().getString(R.string.app_name) +"? \nLet us know what you think!").setCancelable(true).setPositiveButton("Rate!", new IntroDownloadClickListener(this)).setNegativeButton("Cancel", new IntroDialogDismissListener(this)).setIcon(android.R.drawable.btn_star).show();
            }


            // Limit at 10
            if (views > max)
                views = max;

            System.out.println("TOTALVIEWS: "+views);


            pref.edit().putLong("VIEWS", views).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads view sizes, so it is only meaningful after layout; before that getWidth and getHeight
     * return 0. It is called from onWindowFocusChanged for this reason.
     */
    public void positionViews(){

        // Chains the layouts top to bottom: content starts under the header and the bottom bar
        // under the content.
        contentLayout.setY(headerLayout.getY()+headerLayout.getHeight());
        bottomBar.setY(contentLayout.getY()+contentLayout.getHeight());

        // The loading text and spinner are created transparent in onCreate and made visible here,
        // once they can be placed.
        loadingText.setAlpha(1);
        progressBar.setAlpha(1);

        // Both are centred in the content area; for a 1080 px wide content area and a 200 px wide
        // label, x is 540 - 100 = 440. The spinner is placed 10 px below the label.
        loadingText.setX(contentLayout.getWidth()/2-loadingText.getWidth()/2);
        progressBar.setX(contentLayout.getWidth()/2-progressBar.getWidth()/2);
        loadingText.setY(contentLayout.getHeight()/2-loadingText.getHeight()/2);
        progressBar.setY(loadingText.getY()+loadingText.getHeight()+10);
    }


    /**
     * Values 0 to 5 select icons, audios, videos, GIFs, the keyboard or the info page; any other
     * value only resets the visibility below and leaves the adapter and currentContentType as they
     * were.
     */
    public void changeContentType(int contentType){
        System.out.println("changeGridToType "+contentType);

        // Clears Glide's in-memory image cache before the grid is refilled with a new list.
        Glide.get(this.context).clearMemory();

        // Hide the keyboard and info layouts
        keyboardLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);

        switch (contentType) {
            case 0:
                // Only the icon case clears the active filter.
                AppState.getInstance().setActiveFilter(null);
                AppState.getInstance().currentContentType = 0;
                // Icons use four columns and the other grids two; the width is divided before the
                // cast, so 1080 px gives 270 px columns.
                gridView.setColumnWidth((int)Math.round(gridView.getWidth()/4));
                gridView.setAdapter(new MemeGridAdapter(this, AppState.getInstance().content.icons, 4));
                AppState.getInstance().logScreen("Icon");
                break;
            case 1:
                AppState.getInstance().currentContentType = 1;
                gridView.setColumnWidth((int)Math.round(gridView.getWidth()/2));
                gridView.setAdapter(new MemeGridAdapter(this, AppState.getInstance().content.audios, 2));
                AppState.getInstance().logScreen("Audio");
                break;
            case 2:
                AppState.getInstance().currentContentType = 2;
                gridView.setColumnWidth((int)Math.round(gridView.getWidth()/2));
                gridView.setAdapter(new MemeGridAdapter(this, AppState.getInstance().content.videos, 2));
                AppState.getInstance().logScreen("Video");
                break;
            case 3:
                AppState.getInstance().currentContentType = 3;
                gridView.setColumnWidth((int)Math.round(gridView.getWidth()/2));
                gridView.setAdapter(new MemeGridAdapter(this, AppState.getInstance().content.gifs, 2));
                AppState.getInstance().logScreen("GIF");
                break;
            case 4:
                AppState.getInstance().currentContentType = 4;
                keyboardFragment.showKeyboard();
                keyboardLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                AppState.getInstance().logScreen("Keyboard");
                break;
            case 5:
                AppState.getInstance().currentContentType = 5;
                infoLayout.setVisibility(View.VISIBLE);
                keyboardLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                AppState.getInstance().logScreen("Info");
                break;
        }

        // Asks the grid to refresh its data at the next layout pass rather than immediately.
        gridView.deferNotifyDataSetChanged();

    }

    public void verifyInstallSource(Context context){

        // The installer package name is null when the installer is unknown, for example a
        // sideloaded install, which falls into the else branch.
        String installSource = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if(installSource != null && installSource.startsWith("com.android.vending")) {
            dimButton.setVisibility(View.GONE);
        } else {

            // The full-screen dim button covers the app and takes every tap below it, and the
            // dialog cannot be cancelled, so the only way forward is its Download button.
            dimButton.setVisibility(View.VISIBLE);

            AlertDialog.Builder b = new AlertDialog.Builder(this.context);
            b.setMessage( "You must use a version of the app from the Google Play Store").setCancelable(false).setPositiveButton("Download", new IntroStoreDownloadListener(this)).setIcon(android.R.drawable.ic_dialog_alert).show();

        }
    }

    public void fetchIpInfo(){
        // AQuery runs the request asynchronously and hands the parsed JSONObject to
        // AvatarResultCallback.
        fileDownloader.ajax("http://ip-api.com/json", null, JSONObject.class, new AvatarResultCallback(this));
    }

    @Override
    public void onBackPressed() {

        // While a preview is showing, back closes it instead of leaving the activity.
        if (previewOverlay.getVisibility() == View.VISIBLE)
            stopPreview();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        // One receiver is registered under three filters; the single unregister in onDestroy
        // removes all three.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("NOTIFICATION_BOTTOM_NAV_PRESSED"));
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("NOTIFICATION_STORAGE_CHANGED"));
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("NOTIFICATION_FINISHED_INITIAL_LOAD"));

        // Set the file downloader
        fileDownloader = new AQuery(this);

        // Get the dimensions of the viewable area of the screen
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0)
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a 1920 px display with a 72 px status bar gives height 1848.
        int height = displayMetrics.heightPixels - statusBarHeight;
        int width = displayMetrics.widthPixels;

        AppState.getInstance().screenWidth = width;
        AppState.getInstance().screenHeight = height;

        int fullWidth = Math.round(displayMetrics.widthPixels);
        // With height 1848, the bottom nav is round(184.8) = 185 and the header is a fixed 60,
        // leaving 1848 - 185 - 60 = 1603 for content.
        int bottomNavHeight = (int)Math.round(height*.10);
        int headerHeight = 60;
        int contentHeight = Math.round(height-bottomNavHeight-headerHeight);


        // Set the root layout
        rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundColor(Color.parseColor("#00FF0000"));

        // Set the header layout
        headerLayout = new LinearLayout(this);
        headerLayout.setLayoutParams(new ViewGroup.LayoutParams(fullWidth, headerHeight));
        headerLayout.setBackgroundColor(Color.parseColor(AppState.getInstance().theme.topBarColor));
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        // The fixed ids let the fragment transaction below find each container by id.
        headerLayout.setId(R.id.layout1);
        rootLayout.addView(headerLayout);


        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(fullWidth, contentHeight));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.parseColor("#0000FF00"));
        contentLayout.setY(headerHeight);
        rootLayout.addView(contentLayout);


        keyboardLayout = new LinearLayout(this);
        keyboardLayout.setLayoutParams(new LinearLayout.LayoutParams(fullWidth, contentHeight));
        keyboardLayout.setOrientation(LinearLayout.VERTICAL);
        keyboardLayout.setBackgroundColor(Color.parseColor("#0000FF00"));
        keyboardLayout.setY(headerHeight);
        keyboardLayout.setId(R.id.layout2);
        keyboardLayout.setVisibility(View.GONE);
        rootLayout.addView(keyboardLayout);

        infoLayout = new LinearLayout(this);
        infoLayout.setLayoutParams(new LinearLayout.LayoutParams(fullWidth, contentHeight));
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setBackgroundColor(Color.parseColor("#FF00FF00"));
        infoLayout.setY(headerHeight);
        infoLayout.setId(R.id.layout3);
        infoLayout.setVisibility(View.GONE);
        rootLayout.addView(infoLayout);

        bottomBar = new LinearLayout(this);
        bottomBar.setLayoutParams(new ViewGroup.LayoutParams(fullWidth, bottomNavHeight));
        bottomBar.setBackgroundColor(Color.parseColor(AppState.getInstance().theme.bottomBarColor));
        bottomBar.setOrientation(LinearLayout.VERTICAL);
        bottomBar.setId(R.id.layout4);
        // The bar starts right under the content area; with the numbers above that is 1603 + 60 =
        // 1663.
        bottomBar.setY(contentHeight+contentLayout.getY());
        rootLayout.addView(bottomBar);

        // Attach the fragments to their layouts, in place of any that a recreated activity restored.
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        bottomNavFragment =  new BottomNavFragment(fullWidth, bottomNavHeight);
        headerFragment = new PreviewFragment();
        keyboardFragment = new MemeEditorFragment(fullWidth, height);
        infoFragment = new InfoFragment(fullWidth, height);

        ft.replace(R.id.layout1, headerFragment);
        ft.replace(R.id.layout3, infoFragment);
        ft.replace(R.id.layout2, keyboardFragment);
        ft.replace(R.id.layout4, bottomNavFragment);
        // commit is asynchronous, so the fragments are attached after onCreate returns, when
        // setContentView has already run.
        ft.commit();

        gridView = new GridView(this);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT));
        gridView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        gridView.setColumnWidth((int)Math.round(fullWidth/4));
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setNumColumns(GridView.AUTO_FIT);
        contentLayout.addView(gridView);

        // The grid starts with the icon list with four columns, the same as content type 0.
        gridView.setAdapter(new MemeGridAdapter(this, AppState.getInstance().content.icons, 4));

        // Handle the grid view click event
        gridView.setOnItemClickListener(new GalleryItemClickListener(this));

        setContentView(rootLayout);


        // Added after setContentView and after the content views, so the black loading cover draws
        // over the grid for the full height.
        loadingLayout = new LinearLayout(context);
        loadingLayout.setLayoutParams(new LinearLayout.LayoutParams(fullWidth, height));
        loadingLayout.setBackgroundColor(Color.parseColor("#FF000000"));
        rootLayout.addView(loadingLayout);

        loadingText = new TextView(context);
        loadingText.setText("Loading "+ getResources().getString(R.string.app_name));
        loadingText.setTextColor(Color.WHITE);
        loadingLayout.addView(loadingText);


        progressBar = new ProgressBar(context);
        loadingLayout.addView(progressBar);
        // Hidden until positionViews can centre them after layout.
        loadingText.setAlpha(0);
        progressBar.setAlpha(0);


        // AsyncTask.execute runs the runnable on AsyncTask's background executor, off the main
        // thread.
        AsyncTask.execute(new IntroLoadRunnable(this));


        previewOverlay = new RelativeLayout(context);
        // The overlay is not added to the root here; showPreview adds it on the first preview.
        previewOverlay.setVisibility(View.GONE);
        // Setting any click listener makes the overlay clickable, so taps on it are consumed
        // rather than reaching the grid beneath.
        previewOverlay.setOnClickListener(new IntroNoOpClickListener(this));


        closeButton = new Button(context);
        closeButton.setText("Close");
        // Close is 2 px narrower than share, leaving the gap described in showPreview.
        closeButton.setLayoutParams(new LinearLayout.LayoutParams(fullWidth/2-2, RelativeLayout.LayoutParams.WRAP_CONTENT));
        previewOverlay.addView(closeButton);
        closeButton.setOnClickListener(new IntroClickListener(this));


        shareButton = new Button(context);
        shareButton.setText("Share");
        shareButton.setLayoutParams(new LinearLayout.LayoutParams(fullWidth/2, RelativeLayout.LayoutParams.WRAP_CONTENT));
        previewOverlay.addView(shareButton);
        shareButton.setOnClickListener(new IntroActionClickListener(this));


        // Preview components
        mediaController = new MediaController(this);

        // Setup the video view
        videoView = new VideoView(context);
        mediaController.setAnchorView(videoView);
        previewOverlay.addView(videoView);

        // Set keyword preview text
        previewTitle = new TextView(context);
        previewTitle.setText("W");
        previewTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        previewTitle.setTextColor(Color.parseColor("#FFFFFFFF"));
        // The title uses the shared icon typeface, while the subtitle uses the default.
        previewTitle.setTypeface(AppState.getInstance().iconTypeface);

        // Set keyword preview text
        previewSubtitle = new TextView(context);
        previewSubtitle.setText("W");
        previewSubtitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        previewSubtitle.setTextColor(Color.parseColor("#FFFFFFFF"));

        previewOverlay.addView(previewTitle);
        previewOverlay.addView(previewSubtitle);

        dimButton = new Button(context);
        // Full screen and dark, it is hidden by default and shown only when the install check
        // fails.
        dimButton.setLayoutParams(new RelativeLayout.LayoutParams(fullWidth, height));
        dimButton.setBackgroundColor(Color.parseColor("#DD000000"));
        dimButton.setVisibility(View.GONE);
        dimButton.setOnClickListener(new StoreRequiredClickListener(this));
        // Added last in onCreate, so it lies above the bars and the loading cover.
        rootLayout.addView(dimButton);


        AppState.getInstance().logScreen("Open");

        // Verify install source
        if (AppConfig.checkInstaller)
            verifyInstallSource(context);

    }


    @Override
    public void onPause() {
        super.onPause();
        System.out.println("-----> PAUSE");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops broadcasts from reaching a destroyed activity through the receiver that holds it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        System.out.println("~~~~~~~~onWindowFocusChanged  ("+hasFocus+")");

        // This runs each time focus returns, for example after a dialog closes, so the views are
        // placed again and both runnables are posted again.
        if (hasFocus){

            positionViews();

            // Run the follow-up steps after a delay
            new Handler().postDelayed(new IntroInitRunnable(this), 1000);
            new Handler().postDelayed(new IntroSecondaryInitRunnable(this), 2000);

        }
    }


}
