package unnamed;

import com.ralnolix.benzomoji.R;

import org.json.JSONObject;

import java.io.File;

/**
 * One icon, audio, video or GIF entry of the config. Its files are cached under KAPPS/<app name>/.
 */
public class MemeItem extends ConfigReader {

    public String title;
    public String mediaUrl;
    public String thumbnailUrl;
    /**
     * Never set by the constructor; it stays 0, an icon, until assigned.
     */
    public int type;

    public MemeItem(JSONObject config) {
        title = getString("t", config);
        mediaUrl = getString("m", config);
        thumbnailUrl = getString("th", config);
    }

    // Types are 0 icon, 1 audio, 2 video and 3 GIF
    public String getCategory() {
        switch (type) {
            case 1:
                return "audio";
            case 2:
                return "video";
            case 3:
                return "gif";
            default:
                return "icon";
        }
    }

    // File 0 is the media, file 1 the thumbnail
    public File getCacheFile(int i) {
        // getExternalCacheDir returns null when external storage is unavailable; the File is then
        // relative to the working directory.
        File root = AppState.getInstance().appContext.getExternalCacheDir();
        String folder = "KAPPS/" + AppState.getInstance().appContext.getResources().getString(R.string.app_name) + "/";
        // Any i other than 0 picks the thumbnail.
        return new File(root, folder + MediaManager.toFileName(i == 0 ? mediaUrl : thumbnailUrl));
    }
}
