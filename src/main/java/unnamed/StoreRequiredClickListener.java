/*
 * Click listener that shows an alert which cannot be cancelled and whose single button opens the
 * download address through StoreDownloadClickListener.
 */
package unnamed;

import android.view.View;

import com.ralnolix.kapps.ui.intro.AppFirstActivity;

public class StoreRequiredClickListener implements View.OnClickListener
{
    final AppFirstActivity activity;
    public StoreRequiredClickListener(AppFirstActivity owner)
    {
        activity = owner;
    }
    public void onClick(View paramView)
    {
        // The dialog is built on the activity's context field, so that field must be set before
        // any click arrives.
        new android.app.AlertDialog.Builder(activity.context).setMessage("You must use a version of the app from the Google Play Store").setCancelable(false).setPositiveButton("Download", new StoreDownloadClickListener(this)).setIcon(android.R.drawable.ic_dialog_alert).show();
    }
}
