/*
 * Taps through the info tab, the store install check and the rating prompt against a started app.
 * Each test inherits AppRunner's setup, so it begins installed from the store with the stub config
 * served, and reads back which view intent the activity started.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ralnolix.benzomoji.R;
import com.ralnolix.kapps.ui.intro.AppFirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoAndPromptsTest extends AppRunner {

    private static void assertViewed(AppFirstActivity activity, int url) {
        // Takes the next intent the activity started, so each call consumes one and the following
        // call sees the one after it.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(activity.getString(url)), view.getData());
    }

    /**
     * The preferences where the app keeps its launch count under the key VIEWS; the tests preset
     * it to choose whether a prompt appears.
     */
    private static SharedPreferences views() {
        return app().getSharedPreferences("com.ralnolix.kapps", Context.MODE_PRIVATE);
    }

    @Test
    public void infoShowsTheLogoAndOpensItsLinks() throws Exception {
        AppFirstActivity activity = start();
        // "i" is the label of the info tab in the bottom bar.
        tapTab(activity, "i");
        View info = find(activity, Button.class, "Contact").getRootView();

        // The logo is the ImageView beside the Contact button in the same parent, and it must have
        // a drawable loaded.
        assertNotNull(find((View) find(activity, Button.class, "Contact").getParent(), ImageView.class, null).getDrawable());
        find(info, Button.class, "Terms of Service").performClick();
        assertViewed(activity, R.string.terms_url);
        find(info, Button.class, "Privacy Policy").performClick();
        assertViewed(activity, R.string.privacy_url);
        find(info, Button.class, "Contact").performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, so the recipient and subject
        // are read from the inner one.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"info@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Emojis App - Android", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void storeInstallCheckBlocksOtherInstalls() throws Exception {
        // Clearing the installer makes the launch look like an install from outside the store.
        app().getPackageManager().setInstallerPackageName(app().getPackageName(), null);
        AppFirstActivity activity = launch();
        ViewGroup root = AppFirstActivity.getRootLayout(activity);
        // The dimming overlay is the last child of the root layout, drawn over everything else.
        View dim = root.getChildAt(root.getChildCount() - 1);

        assertEquals(View.VISIBLE, dim.getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be dismissed with back or an outside tap, so the download button is
        // the only way forward.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the started intent is checked.
        idle(0);
        assertViewed(activity, R.string.app_download_url);
        dim.performClick();
        // Tapping the overlay shows a new dialog rather than reusing the first.
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // With the store installer restored, a fresh launch hides the overlay completely.
        installFromStore();
        activity = launch();
        root = AppFirstActivity.getRootLayout(activity);
        assertEquals(View.GONE, root.getChildAt(root.getChildCount() - 1).getVisibility());
    }

    @Test
    public void thirdLoadAsksForARating() throws Exception {
        // A stored count of 2 makes this start the third, which is the one that asks for a rating.
        views().edit().putLong("VIEWS", 2).commit();

        AppFirstActivity activity = start();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Like Emojis? \nLet us know what you think!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertViewed(activity, R.string.app_download_url);
        // The start itself raised the count from 2 to 3.
        assertEquals(3, views().getLong("VIEWS", 0));
    }

    @Test
    public void ratingIsAskedOnlyAtThreeAndTheCountStopsAtTen() throws Exception {
        // At 10 no dialog appears and the count is not raised any further.
        views().edit().putLong("VIEWS", 10).commit();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(10, views().getLong("VIEWS", 0));

        views().edit().putLong("VIEWS", 2).commit();
        AppFirstActivity activity = start();
        // The negative button declines the rating.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        // Declining starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
