/*
 * Dialog button listener used by StoreRequiredClickListener. It reads the download address from
 * the string resources of the owner's activity and opens it with a view intent.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ralnolix.benzomoji.R;

class StoreDownloadClickListener implements DialogInterface.OnClickListener
{
    final StoreRequiredClickListener owner;
    StoreDownloadClickListener(StoreRequiredClickListener owner)
    {
        this.owner = owner;
    }
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.activity.getResources().getString(R.string.app_download_url)));
        owner.activity.startActivity(localIntent);
    }
}
