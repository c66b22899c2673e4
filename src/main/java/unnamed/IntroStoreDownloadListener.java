/*
 * Dialog button listener that builds a view intent from the download address in the app's string
 * resources and starts it from the intro activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ralnolix.benzomoji.R;
import com.ralnolix.kapps.ui.intro.AppFirstActivity;

public class IntroStoreDownloadListener implements DialogInterface.OnClickListener
{
    final AppFirstActivity activity;
    public IntroStoreDownloadListener(AppFirstActivity owner)
    {
        activity = owner;
    }
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // startActivity throws ActivityNotFoundException when no installed app handles the
        // address.
        Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.app_download_url)));
        activity.startActivity(localIntent);
    }

}
