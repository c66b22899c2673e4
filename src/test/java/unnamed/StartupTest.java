/*
 * Covers start-up of the first activity against StubServer: the loading screen, the config
 * download with its cached encoded copy, and falling back to that copy when the server is down or
 * answers with something undecodable. It also checks media and thumbnail caching, the IP profile
 * and how fragments survive recreation. Several tests call start more than once, the first call
 * filling the cache that later calls must fall back to.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnolix.benzomoji.R;
import com.ralnolix.kapps.ui.intro.AppFirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppRunner {

    @Test
    public void startShowsHeaderGridTabsAndLoadingScreen() throws Exception {
        AppFirstActivity activity = launch();

        // The Fabric kit must be registered during launch.
        assertNotNull(Fabric.getKit(FrameworkKit.class));
        assertNotNull(AppState.get().theme);
        assertNotNull(find(activity, GridView.class, null));
        assertNotNull(find(AppFirstActivity.getBottomBar(activity), TextView.class, "Emoji"));
        // Window focus shows the loading text and spinner, centred in the content.
        TextView loading = find(activity, TextView.class, "Loading Emojis");
        ProgressBar spinner = find((View) loading.getParent(), ProgressBar.class, null);
        // Both views are fully opaque, and the spinner sits 10 px below the bottom of the loading
        // text.
        assertEquals(1, loading.getAlpha(), 0);
        assertEquals(1, spinner.getAlpha(), 0);
        assertTrue(loading.getX() > 0);
        assertEquals(loading.getY() + loading.getHeight() + 10, spinner.getY(), 0);
    }

    @Test
    public void configIsDownloadedCachedAndApplied() throws Exception {
        AppFirstActivity activity = start();

        MemeItem first = (MemeItem) AppState.get().content.icons.get(0);
        assertEquals("Smile", first.title);
        assertEquals(2, AppState.get().content.gifs.size());
        assertEquals("#FF1E88E5", AppState.get().theme.topBarColor);
        assertTrue(AppState.get().audioEnabled);
        // The grid shows the two icons of the default config.
        assertEquals(2, find(activity, GridView.class, null).getAdapter().getCount());
        String encoded = StubServer.encodeConfig(StubServer.readConfig());
        boolean cached = false;
        // The cache holds the config in the encoded form the server sent, not as JSON; with |= any
        // one matching file passes.
        for (File file : cacheFolder().listFiles()) {
            cached |= new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).equals(encoded);
        }
        assertTrue(cached);
    }

    @Test
    public void serverDownAppliesTheCachedConfigAndFinishesLoading() throws Exception {
        start();
        // With the server stopped, both the config download and the IP lookup fail.
        StubServer.stop();
        // An empty profile rather than null lets the wait below see the failed lookup reset it to
        // null.
        AppState.get().setProfile(new org.json.JSONObject());

        start();

        assertEquals(2, AppState.get().content.icons.size());
        assertEquals("#FF1E88E5", AppState.get().theme.topBarColor);
        waitUntil(() -> AppState.get().profile == null);
    }

    @Test
    public void undecodableDownloadFinishesLoadingWithTheCachedConfig() throws Exception {
        start();
        // This second start serves text that is not JSON, encoded as usual, so only the JSON
        // parsing fails.
        StubServer.configJson = "this text is not json at all";
        start();
        // The third start gets a plain HTML page that is not in the encoded form at all.
        StubServer.configResponse = "<html><body>Sign in to this network</body></html>";

        start();

        assertEquals(2, AppState.get().content.icons.size());
        assertEquals("#FF1E88E5", AppState.get().theme.topBarColor);
    }

    @Test
    public void recreatedActivityShowsOnlyItsNewFragmentsAndDropsTheOldReceivers() throws Exception {
        start();
        // Reads LocalBroadcastManager's private mReceivers map; the same map object is checked
        // again after recreation.
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(app()), "mReceivers");
        int registered = receivers.size();

        AppFirstActivity activity = controller.recreate().get();
        waitUntil(AppRunner::backgroundIdle);

        // An unchanged count shows the destroyed activity's receivers were removed rather than
        // left beside the new ones.
        assertEquals(registered, receivers.size());
        ViewGroup editorLayout = activity.findViewById(R.id.layout2);
        // Each container holds one child, the new fragment's view, with no copy left from the old
        // activity.
        assertEquals(1, editorLayout.getChildCount());
        assertSame(AppFirstActivity.getKeyboardFragment(activity).getView(), editorLayout.getChildAt(0));
        for (int id : new int[] {R.id.layout1, R.id.layout3, R.id.layout4}) {
            assertEquals(1, ((ViewGroup) activity.findViewById(id)).getChildCount());
        }
    }

    @Test
    public void fragmentsTheSystemRecreatesKeepTheirSizes() throws Exception {
        launch();
        // The fragments live in a plain Activity, so recreate restores them through the framework
        // alone, which does not call their sizing constructors.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        host.get().getFragmentManager().beginTransaction()
                .add(android.R.id.content, new InfoFragment(600, 1000), "info")
                .add(android.R.id.content, new MemeEditorFragment(600, 1000), "editor")
                .add(android.R.id.content, new BottomNavFragment(600, 100), "nav").commitNow();

        FragmentManager fragments = host.recreate().get().getFragmentManager();

        // Image and button sizes must still be the ones the constructor arguments gave before
        // recreation.
        assertEquals(300, find(fragments.findFragmentByTag("info").getView(), ImageView.class, null).getLayoutParams().height);
        assertEquals(400, find(fragments.findFragmentByTag("editor").getView(), ImageView.class, null).getLayoutParams().width);
        assertEquals(100, find(fragments.findFragmentByTag("nav").getView(), Button.class, null).getLayoutParams().height);
    }

    @Test
    public void mediaAndThumbnailsAreCached() throws Exception {
        start();

        for (String name : new String[] {"icons_smile.png", "icons_smile_thumb.png", "audios_laugh.wav",
                "videos_dance.mp4", "videos_dance.png", "gifs_jump.gif", "gifs_jump.png"}) {
            assertTrue(name, new File(cacheFolder(), name).isFile());
        }
        // The cached wink must be byte for byte the file the server sent.
        assertArrayEquals(Files.readAllBytes(new File("stubs/media/icons/wink.png").toPath()),
                Files.readAllBytes(new File(cacheFolder(), "icons_wink.png").toPath()));
    }

    @Test
    public void cachedFilesAreNotFetchedAgainAndFailedFetchesSkipped() throws Exception {
        StubServer.configJson = StubServer.readConfig().replace("icons/smile.png", "icons/missing.png");
        cacheFolder().mkdirs();
        File wink = new File(cacheFolder(), "icons_wink.png");
        // A wink file already in the cache holds text rather than an image, which shows whether
        // start fetches it again.
        Files.write(wink.toPath(), "cached".getBytes(StandardCharsets.UTF_8));

        start();

        assertEquals("cached", new String(Files.readAllBytes(wink.toPath()), StandardCharsets.UTF_8));
        // The 404 for the missing path leaves no file behind, while the smile thumbnail is still
        // cached.
        assertFalse(new File(cacheFolder(), "icons_missing.png").exists());
        assertTrue(new File(cacheFolder(), "icons_smile_thumb.png").isFile());
        // The failed URL is logged under the ImageManager tag.
        assertTrue(ShadowLog.getLogsForTag("ImageManager").stream()
                .anyMatch(log -> log.msg.endsWith("/users/icons/missing.png")));
    }

    @Test
    public void ipInfoBecomesTheProfile() throws Exception {
        // Clearing the profile makes the wait below depend on start fetching a new one.
        AppState.get().setProfile(null);

        start();

        waitUntil(() -> AppState.get().profile != null);
        assertEquals("success", AppState.get().profile.getString("status"));
        // The server builds query from the caller's address, so a local request yields 127.0.0.1.
        assertEquals("127.0.0.1", AppState.get().profile.getString("query"));
    }
}
