/*
 * Dialog button listener that opens the app download address, read from a string resource, in
 * whichever app handles viewing that link.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ralnolix.benzomoji.R;
import com.ralnolix.kapps.ui.intro.AppFirstActivity;

public class IntroDownloadClickListener implements DialogInterface.OnClickListener {
    final AppFirstActivity activity;
    public  IntroDownloadClickListener(AppFirstActivity owner)
    {
        activity = owner;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.app_download_url)));
        // If no installed app can handle the link, startActivity throws ActivityNotFoundException.
        activity.startActivity(storeIntent);
    }
}
