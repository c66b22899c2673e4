/*
 * Holds the app-wide state in one shared, eagerly created instance that screens and helpers read
 * and change directly through public fields. init must run once with a context before the
 * typefaces or the real display scale are used. The activity and context fields are filled in by
 * whichever activity registers itself.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import org.json.JSONObject;

/**
 * The app-wide state: the running activity, the loaded content, the theme, fonts and screen facts.
 */
public class AppState {

    /**
     * Created when the class loads, so getInstance and get return the same object from any thread
     * with no locking.
     */
    private static final AppState instance = new AppState();

    public Context appContext;
    public Activity activity;
    public Context context;

    public MediaManager content = new MediaManager();
    public ThemeConfig theme = new ThemeConfig();

    public Typeface iconTypeface;
    public Typeface kidCopyTypeface;

    /**
     * Stays 1 until init replaces it with the display density, so on a screen with density 2.0 one
     * dp becomes two pixels.
     */
    public float scale = 1;
    public int screenWidth;
    public int screenHeight;
    public int currentContentType;

    public boolean audioEnabled;
    public boolean videoEnabled;
    public boolean gifEnabled;
    public boolean forceHttp;

    public JSONObject profile;
    public JSONObject activeFilter;

    public static AppState getInstance() {
        return instance;
    }

    public static AppState get() {
        return instance;
    }

    public void init(Context context) {
        appContext = context;
        // Both fonts load from the app's assets; a missing file makes createFromAsset fail here,
        // during init.
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/icons.ttf");
        kidCopyTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/KidCopy-Regular.ttf");
        scale = context.getResources().getDisplayMetrics().density;
    }

    public void setProfile(JSONObject profile) {
        this.profile = profile;
    }

    public void setActiveFilter(JSONObject filter) {
        this.activeFilter = filter;
    }

    // Analytics stand-in: each event is one log line
    public void logEvent(String category, String action, String label) {
        Log.i("Analytics", "EVENT " + category + " / " + action + " / " + label);
    }

    // Analytics stand-in: each screen view is one log line
    public void logScreen(String name) {
        Log.i("Analytics", "SCREEN " + name);
    }
}
