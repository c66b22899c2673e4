/*
 * Checks the bottom tabs of the first activity. Each tab switches which content view is shown,
 * sets the content type and the grid's column count, marks its button and logs a screen event
 * under the Analytics tag. Another test edits the served config to drop tabs, and a third compares
 * view colours with the default config's theme.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.kapps.ui.intro.AppFirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppRunner {

    /**
     * Throws ClassCastException if the view's background is not a plain ColorDrawable, which fails
     * the test as well.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Matches the whole message, so a log of SCREEN AudioX would not count as SCREEN Audio.
     */
    private static boolean screenLogged(String name) {
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("SCREEN " + name));
    }

    @Test
    public void tabsSwitchTheContent() throws Exception {
        AppFirstActivity activity = start();
        GridView grid = find(activity, GridView.class, null);
        View editor = AppFirstActivity.getKeyboardFragment(activity).getView();

        tapTab(activity, "A");
        // Audio gives content type 1 and a two-column grid, each column half the grid's width.
        assertEquals(1, AppState.get().currentContentType);
        assertEquals(grid.getWidth() / 2, grid.getColumnWidth());
        assertEquals("Laugh", ((MemeItem) AppState.get().content.audios.get(0)).title);
        assertTrue(find(AppFirstActivity.getBottomBar(activity), Button.class, "A").isSelected());
        // The Audio label's colour is parsed from the theme's bottomIconOnColor string, so the two
        // match only if the theme colour was applied.
        assertEquals(Color.parseColor(AppState.get().theme.bottomIconOnColor),
                find(AppFirstActivity.getBottomBar(activity), TextView.class, "Audio").getCurrentTextColor());
        assertTrue(screenLogged("Audio"));

        tapTab(activity, "K");
        // The editor is shown through its parent container, and the grid is hidden while it is.
        assertEquals(View.VISIBLE, ((View) editor.getParent()).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertTrue(screenLogged("Keyboard"));

        tapTab(activity, "i");
        // Leaving the keyboard tab hides the editor's container again.
        assertEquals(View.GONE, ((View) editor.getParent()).getVisibility());
        assertEquals(View.VISIBLE, find(activity, Button.class, "Contact").getVisibility());
        assertTrue(screenLogged("Info"));

        tapTab(activity, "F");
        assertEquals(View.VISIBLE, grid.getVisibility());
        // F switches back to the grid, now with four columns.
        assertEquals(grid.getWidth() / 4, grid.getColumnWidth());
        assertTrue(screenLogged("Icon"));
    }

    @Test
    public void tabsTheConfigTurnsOffAreLeftOut() throws Exception {
        StubServer.configJson = StubServer.readConfig()
                .replace("\"show_audio\": \"Y\"", "\"show_audio\": \"N\"")
                .replace("\"show_gif\": \"Y\"", "\"show_gif\": \"\"");

        AppFirstActivity activity = start();

        View bar = AppFirstActivity.getBottomBar(activity);
        assertNull(find(bar, TextView.class, "Audio"));
        assertNull(find(bar, TextView.class, "GIF"));
        assertNotNull(find(bar, TextView.class, "Video"));
        assertNotNull(find(bar, TextView.class, "Meme"));
    }

    @Test
    public void configThemeColoursTheViews() throws Exception {
        AppFirstActivity activity = start();

        // Exact ARGB values from the default config, alpha included; the bar and the share button
        // share one colour.
        assertEquals(0xFFFAFAFA, background(AppFirstActivity.getRootLayout(activity)));
        assertEquals(0xFF1E88E5, background(AppFirstActivity.getHeaderLayout(activity)));
        assertEquals(0xCC43A047, background(AppFirstActivity.getBottomBar(activity)));
        assertEquals(0xCC43A047, background(AppFirstActivity.getShareButton(activity)));
        assertEquals(0xFFFFFFFF, AppFirstActivity.getCloseButton(activity).getCurrentTextColor());
        View bar = AppFirstActivity.getBottomBar(activity);
        // The background checked is two view levels above the F button, not the button's own.
        assertEquals(0xFFFFC107, background((View) find(bar, Button.class, "F").getParent().getParent()));
        // Video is a tab this test never taps.
        assertEquals(0xFFB0BEC5, find(bar, TextView.class, "Video").getCurrentTextColor());
        assertNotNull(find(AppFirstActivity.getKeyboardFragment(activity).getView(), Button.class, "#2"));
        ImageView logo = find(AppFirstActivity.getHeaderLayout(activity), ImageView.class, null);
        // No assertion follows; the test counts on waitUntil to hold until the header logo has
        // loaded.
        waitUntil(() -> logo.getDrawable() != null);
    }
}
