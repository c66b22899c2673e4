package unnamed;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnolix.kapps.ui.intro.AppFirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppRunner {

    @Test
    public void startShowsHeaderGridTabsAndLoadingScreen() throws Exception {
        AppFirstActivity activity = launch();

        assertNotNull(Fabric.getKit(FrameworkKit.class));
        assertNotNull(AppState.get().theme);
        assertNotNull(find(activity, GridView.class, null));
        assertNotNull(find(AppFirstActivity.getBottomBar(activity), TextView.class, "Emoji"));
        // Window focus shows the loading text and spinner, centred in the content.
        TextView loading = find(activity, TextView.class, "Loading Emojis");
        ProgressBar spinner = find((View) loading.getParent(), ProgressBar.class, null);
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
        assertEquals(2, find(activity, GridView.class, null).getAdapter().getCount());
        String encoded = StubServer.encodeConfig(StubServer.readConfig());
        boolean cached = false;
        for (File file : cacheFolder().listFiles()) {
            cached |= new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).equals(encoded);
        }
        assertTrue(cached);
    }

    @Test
    public void serverDownAppliesTheCachedConfigAndFinishesLoading() throws Exception {
        start();
        StubServer.stop();
        AppState.get().setProfile(new org.json.JSONObject());

        start();

        assertEquals(2, AppState.get().content.icons.size());
        assertEquals("#FF1E88E5", AppState.get().theme.topBarColor);
        waitUntil(() -> AppState.get().profile == null);
    }

    @Test
    public void undecodableDownloadLeavesTheCachedConfig() throws Exception {
        start();
        StubServer.configJson = "not json";

        launch();

        assertEquals(2, AppState.get().content.icons.size());
        assertEquals("#FF1E88E5", AppState.get().theme.topBarColor);
    }

    @Test
    public void mediaAndThumbnailsAreCached() throws Exception {
        start();

        for (String name : new String[] {"icons_smile.png", "icons_smile_thumb.png", "audios_laugh.wav",
                "videos_dance.mp4", "videos_dance.png", "gifs_jump.gif", "gifs_jump.png"}) {
            assertTrue(name, new File(cacheFolder(), name).isFile());
        }
        assertArrayEquals(Files.readAllBytes(new File("stubs/media/icons/wink.png").toPath()),
                Files.readAllBytes(new File(cacheFolder(), "icons_wink.png").toPath()));
    }

    @Test
    public void cachedFilesAreNotFetchedAgainAndFailedFetchesSkipped() throws Exception {
        StubServer.configJson = StubServer.readConfig().replace("icons/smile.png", "icons/missing.png");
        cacheFolder().mkdirs();
        File wink = new File(cacheFolder(), "icons_wink.png");
        Files.write(wink.toPath(), "cached".getBytes(StandardCharsets.UTF_8));

        start();

        assertEquals("cached", new String(Files.readAllBytes(wink.toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(cacheFolder(), "icons_missing.png").exists());
        assertTrue(new File(cacheFolder(), "icons_smile_thumb.png").isFile());
        assertTrue(ShadowLog.getLogsForTag("ImageManager").stream()
                .anyMatch(log -> log.msg.endsWith("/users/icons/missing.png")));
    }

    @Test
    public void ipInfoBecomesTheProfile() throws Exception {
        AppState.get().setProfile(null);

        start();

        waitUntil(() -> AppState.get().profile != null);
        assertEquals("success", AppState.get().profile.getString("status"));
        assertEquals("127.0.0.1", AppState.get().profile.getString("query"));
    }
}
