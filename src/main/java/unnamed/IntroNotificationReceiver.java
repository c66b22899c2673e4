/*
 * Broadcast receiver that updates the intro activity on three actions. After the initial load, it
 * runs the post-config step. On a storage change, it repaints views from the current theme colors
 * and refreshes three fragments. On a bottom navigation press, it switches the content type. Other
 * actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.ralnolix.kapps.ui.intro.AppFirstActivity;

public class IntroNotificationReceiver extends BroadcastReceiver
{
    final AppFirstActivity activity;
    public IntroNotificationReceiver(AppFirstActivity inner)
    {
        activity = inner;
    }
    public void onReceive(Context paramContext, Intent intent)
    {
        // An intent with no action throws NullPointerException at this check.
        if (intent.getAction().equals("NOTIFICATION_FINISHED_INITIAL_LOAD"))
        {
            AppFirstActivity.invokeProcessAfterConfig(activity);
        }
        else if (intent.getAction().equals("NOTIFICATION_STORAGE_CHANGED"))
        {
            // Each color is a theme string read from the shared AppState. Color.parseColor throws
            // IllegalArgumentException for any text it cannot parse.
            AppFirstActivity.getRootLayout(activity).setBackgroundColor(Color.parseColor(AppState.getInstance().theme.bgColor));
            AppFirstActivity.getHeaderLayout(activity).setBackgroundColor(Color.parseColor(AppState.getInstance().theme.topBarColor));
            AppFirstActivity.getBottomBar(activity).setBackgroundColor(Color.parseColor(AppState.getInstance().theme.hudBgColor));
            AppFirstActivity.getCloseButton(activity).setBackgroundColor(Color.parseColor(AppState.getInstance().theme.hudBgColor));
            AppFirstActivity.getCloseButton(activity).setTextColor(Color.parseColor(AppState.getInstance().theme.hudTextColor));
            AppFirstActivity.getShareButton(activity).setBackgroundColor(Color.parseColor(AppState.getInstance().theme.hudBgColor));
            AppFirstActivity.getShareButton(activity).setTextColor(Color.parseColor(AppState.getInstance().theme.hudTextColor));
            AppFirstActivity.getHeaderFragment(activity).refreshPreview();
            AppFirstActivity.getBottomNavFragment(activity).refreshTheme();
            AppFirstActivity.getKeyboardFragment(activity).buildMemeButtons();
        }
        else if (intent.getAction().equals("NOTIFICATION_BOTTOM_NAV_PRESSED"))
        {
            // A missing navId extra falls back to 0.
            int i = intent.getIntExtra("navId", 0);
            activity.changeContentType(i);
        }
    }
}
