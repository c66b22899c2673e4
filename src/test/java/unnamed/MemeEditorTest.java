/*
 * Drives the keyboard tab's meme editor through the full activity. Picking a meme moves and
 * resizes the caption box, and typing is refitted after a pause. Share writes a PNG to the
 * external cache and starts a chooser around an image send. A second test edits the served config
 * before start, so the editor sees a single meme with no tc colour, oc set to N and a tiny box.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralnolix.kapps.ui.intro.AppFirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MemeEditorTest extends AppRunner {

    @Test
    public void chosenMemeIsCaptionedAndShared() throws Exception {
        AppFirstActivity activity = start();
        tapTab(activity, "K");
        View editor = AppFirstActivity.getKeyboardFragment(activity).getView();
        EditText caption = find(editor, EditText.class, null);
        ImageView image = find(editor, ImageView.class, null);

        // Meme #2 is chosen first, so its caption position and height serve as the baseline once
        // its image has loaded.
        find(editor, Button.class, "#2").performClick();
        waitUntil(() -> image.getDrawable() != null);
        float lowY = caption.getY();
        int lowHeight = caption.getLayoutParams().height;
        find(editor, Button.class, "#1").performClick();
        // The first meme's box sits lower (y 300 against 20) and is 80 high against 100.
        assertTrue(caption.getY() > lowY);
        // The new height must be 80/100 of the baseline within one pixel; a baseline of 250
        // expects 200.
        assertEquals(lowHeight * 80 / 100.0, caption.getLayoutParams().height, 1);
        assertSame(AppState.get().kidCopyTypeface, caption.getTypeface());

        // A burst of typing refits once, after its last change; the outlined meme is upper case.
        caption.setText("so");
        idle(300);
        caption.setText("so meme");
        idle(300);
        // Still lower case here, so the refit has not run within this wait after the last change;
        // by the next wait it has.
        assertEquals("so meme", caption.getText().toString());
        idle(300);
        assertEquals("SO MEME", caption.getText().toString());

        find(editor, Button.class, "Share").performClick();
        File meme = new File(app().getExternalCacheDir(), "STUDIO/Emojis/Emojis_meme.png");
        assertNotNull(BitmapFactory.decodeFile(meme.getPath()));
        // The started activity wraps the send intent in EXTRA_INTENT, and the stream must point at
        // the exact file just written.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(meme), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("EVENT MEME / MEME_CREATED / SO MEME")));

        // A share that can't be saved says so and leaves the caption editable.
        assertTrue(meme.delete() && meme.mkdir());
        find(editor, Button.class, "Share").performClick();
        assertEquals("Failed To Copy, please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(caption.isEnabled());
    }

    @Test
    public void singlePlainMemeWithoutColourOrRoomKeepsItsCaption() throws Exception {
        String config = StubServer.readConfig();
        // Cuts the meme list before the dog entry and closes the array and object by hand. It then
        // turns oc to N, drops tc and shrinks the box height from 80 to 2.
        StubServer.configJson = config.substring(0, config.indexOf(",\n    {\"m\": \"http://localhost/users/memes/dog.png\""))
                .replace("\"oc\": \"Y\"", "\"oc\": \"N\"").replace("\"tc\": \"#FFFFFF\", ", "")
                .replace("[\"360\", \"80\"]", "[\"360\", \"2\"]") + "\n  ]\n}\n";
        AppFirstActivity activity = start();
        tapTab(activity, "K");
        View editor = AppFirstActivity.getKeyboardFragment(activity).getView();

        // With one meme left, the #1 chooser is hidden.
        assertEquals(View.GONE, find(editor, Button.class, "#1").getVisibility());
        EditText caption = find(editor, EditText.class, null);
        caption.setText("so meme");
        // This covers the two 300 waits the first test needed before the refit ran; the text stays
        // lower case since oc is N.
        idle(600);
        assertEquals("so meme", caption.getText().toString());
        // With no text colour the caption stays dark; a box too small for any text gets the smallest.
        assertEquals(0xFF111111, caption.getCurrentTextColor());
        assertEquals(1, caption.getTextSize() / AppState.get().scale, 0);
    }
}
