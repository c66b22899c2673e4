package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolix.kapps.ui.intro.AppFirstActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * Starts the app against the stub server as a device would, and finds and waits for what it shows.
 * The tests that tap through the app extend it: each starts with the app installed by the Play
 * Store and the stub server serving stubs/config.json.
 */
public abstract class AppRunner {

    /** The activity the last launch started. */
    static ActivityController<AppFirstActivity> controller;

    @Before
    public void setUpApp() throws IOException {
        // Server first, then the install record, so every launch in the test finds both.
        serve();
        installFromStore();
    }

    /**
     * Resets the stub server's config overrides to null after each test.
     */
    @After
    public void serveTheConfigFile() {
        StubServer.configJson = null;
        StubServer.configResponse = null;
    }

    /** Starts the stub server, once per JVM. */
    static void serve() throws IOException {
        // Robolectric's native graphics looks up its java.nio classes on first use; doing that on
        // this thread keeps the lookup off the image loaders' threads, where it can abort the JVM.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        StubServer.start();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The Play Store install the app checks for; each test that taps through the app sets it. */
    static void installFromStore() {
        // com.android.vending is the Play Store's package name.
        app().getPackageManager().setInstallerPackageName(app().getPackageName(), "com.android.vending");
    }

    /**
     * Starts the activity with fresh app state, as in a new process, and gives it window focus.
     * The broadcast manager is process-wide, so the activities of earlier tests are dropped from it.
     */
    static AppFirstActivity launch() throws Exception {
        // Clears the cached singleton so the next getInstance builds a fresh manager.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Replaced before the build, so the new activity loads into empty content and a default
        // theme.
        AppState.get().content = new MediaManager();
        AppState.get().theme = new ThemeConfig();
        // setup runs create, start, post-create, resume and visible; window focus comes after.
        controller = Robolectric.buildActivity(AppFirstActivity.class).setup().windowFocusChanged(true);
        // Waits on the background pool as well, not only the main looper.
        waitUntil(AppRunner::backgroundIdle);
        return controller.get();
    }

    /** Launches and waits until the loading screen has faded. */
    static AppFirstActivity start() throws Exception {
        AppFirstActivity activity = launch();
        // Throws NullPointerException if the loading label is already gone.
        View loading = (View) find(activity, TextView.class, "Loading Emojis").getParent();
        // Exactly 0, so a fade that stops short never passes and the wait times out.
        waitUntil(() -> loading.getAlpha() == 0);
        return activity;
    }

    /** Lets the main looper and the clock run until the condition holds, 30 seconds at most. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline, since background threads run in real time.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round sleeps 20 ms real and advances 50 ms simulated, so 30 s real allow about
            // 1500 rounds, 75 s simulated.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Rechecked after the loop so a condition met right at the deadline still passes.
        assertTrue("timed out", condition.getAsBoolean());
        // Runs what the last round posted, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's background work (config load, then media downloads, run one after another) is done. */
    static boolean backgroundIdle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Both must hold: a queued download with no active thread still counts as busy.
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static File cacheFolder() {
        // Must match the KAPPS/<app name>/ folder MemeItem.getCacheFile uses.
        return new File(app().getExternalCacheDir(), "KAPPS/Emojis");
    }

    static void tapTab(AppFirstActivity activity, String glyph) {
        find(AppFirstActivity.getBottomBar(activity), TextView.class, glyph).performClick();
        // 100 simulated ms for the tab switch to settle.
        idle(100);
    }

    static <T extends View> T find(AppFirstActivity activity, Class<T> type, String text) {
        return find(activity.getWindow().getDecorView(), type, text);
    }

    /** The first view of the type, with the text when one is given, depth first. */
    static <T extends View> T find(View view, Class<T> type, String text) {
        // Pass text only with TextView types; any other type fails the cast.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing in the tree matches.
        return null;
    }
}
