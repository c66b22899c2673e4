/*
 * Tests what tapping a grid item does on each tab. Icons and GIFs are shared at once through a
 * chooser, an uncached icon is fetched first, and a failed fetch shows a toast. Audio plays in an
 * overlay and video shows in a VideoView there. Cached files are named by folder and name, as
 * icons_wink.png, and chooser intents are read and removed one at a time from the shadow activity.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralnolix.kapps.ui.intro.AppFirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareAndPreviewTest extends AppRunner {

    /**
     * Passes a null view and id 0, leaving only the position to pick the item, then idles 100 ms
     * before any check.
     */
    private static void tapItem(AppFirstActivity activity, int position) {
        find(activity, GridView.class, null).performItemClick(null, position, 0);
        idle(100);
    }

    /** The ACTION_SEND inside the next chooser the app started. */
    private static Intent nextShare(AppFirstActivity activity, String type) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next share
        // and a second call for the same share sees nothing.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        return send;
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void tappedEmojiAndGifAreShared() throws Exception {
        AppFirstActivity activity = start();

        // Position 1 of the first grid is the wink icon, shared from its cached file.
        tapItem(activity, 1);
        assertEquals(Uri.fromFile(new File(cacheFolder(), "icons_wink.png")), nextShare(activity, "image/*").getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(logged("EVENT ICON / COPIED / Wink"));

        tapTab(activity, "g");
        tapItem(activity, 0);
        assertEquals(Uri.fromFile(new File(cacheFolder(), "gifs_spin.gif")), nextShare(activity, "image/*").getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void uncachedItemIsDownloadedThenSharedAndAFailedDownloadSaysSo() throws Exception {
        // The wink entry now points at a path the server answers with 404.
        StubServer.configJson = StubServer.readConfig().replace("icons/wink.png", "icons/missing.png");
        AppFirstActivity activity = start();
        File smile = new File(cacheFolder(), "icons_smile.png");
        // Deleting the cached smile forces a download on the tap; assertTrue also checks that the
        // file was there.
        assertTrue(smile.delete());

        tapItem(activity, 0);
        // peekNextStartedActivity waits without removing the intent, so nextShare can still read
        // it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Uri.fromFile(smile), nextShare(activity, "image/*").getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(smile.isFile());

        tapItem(activity, 1);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Failed To Copy, please try again.", ShadowToast.getTextOfLatestToast());
        // The failed fetch starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void audioPreviewPlaysAndCloses() throws Exception {
        AppFirstActivity activity = start();
        Uri laugh = Uri.fromFile(new File(cacheFolder(), "audios_laugh.wav"));
        // Registers a 1000 ms length with no preparation delay for the laugh file;
        // ShadowMediaPlayer needs media info for a data source before it can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, laugh), new ShadowMediaPlayer.MediaInfo(1000, 0));
        tapTab(activity, "A");

        tapItem(activity, 0);

        View overlay = (View) AppFirstActivity.getCloseButton(activity).getParent();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, find(overlay, TextView.class, "Laugh").getVisibility());
        // The player is read from the activity's private mediaPlayer field to check its state.
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        ShadowMediaPlayer shadowPlayer = Shadow.extract(player);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowPlayer.getState());
        assertTrue(logged("EVENT AUDIO / PREVIEWED / Laugh"));

        AppFirstActivity.getCloseButton(activity).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        // END means closing released the player rather than only pausing it.
        assertEquals(ShadowMediaPlayer.State.END, shadowPlayer.getState());
    }

    @Test
    public void videoPreviewSharesAndBackEndsIt() throws Exception {
        AppFirstActivity activity = start();
        tapTab(activity, "V");
        View overlay = (View) AppFirstActivity.getCloseButton(activity).getParent();

        tapItem(activity, 1);
        VideoView video = find(overlay, VideoView.class, null);
        assertEquals(View.VISIBLE, video.getVisibility());
        ShadowVideoView shadowVideo = Shadow.extract(video);
        assertEquals(Uri.fromFile(new File(cacheFolder(), "videos_wave.mp4")).toString(), shadowVideo.getVideoURIString());
        // Position 1 on the video tab is wave, loaded from its cached file and started at once.
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());

        AppFirstActivity.getShareButton(activity).performClick();
        assertEquals(Uri.fromFile(new File(cacheFolder(), "videos_wave.mp4")), nextShare(activity, "video/*").getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing from the preview hides the overlay as well.
        assertEquals(View.GONE, overlay.getVisibility());

        tapItem(activity, 0);
        // Back with a preview open closes the overlay instead of finishing the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(activity.isFinishing());
    }
}
