/*
 * Network callback that receives a downloaded file and offers it to other apps through a share
 * chooser with the configured MIME type. It then stops the preview for item types 1 and 2. A null
 * file instead shows a toast asking the user to try again.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.ralnolix.kapps.ui.intro.AppFirstActivity;

import java.io.File;

public class ShareFileCallback extends AjaxCallback
{
    final AppFirstActivity activity;
    final String mimeType;
    public ShareFileCallback(AppFirstActivity owner, String mime)
    {
        activity = owner;
        mimeType = mime;
    }
    public void shareFile(String name, File result, AjaxStatus info)
    {
        if (result != null)
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(mimeType);
            // The file is shared as a file URI built from its path.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(result));
            activity.startActivity(Intent.createChooser(intent, "Share to"));
            // Types 1 and 2 both stop the preview; any other type leaves it running.
            if (AppFirstActivity.getPreviewItem(activity).type != 1)
            {
                if  (AppFirstActivity.getPreviewItem(activity).type == 2)
                {
                    AppFirstActivity.invokeStopPreview(activity);
                }
            }
            else
            {
                AppFirstActivity.invokeStopPreview(activity);
            }
        }
        else
        {
            Toast.makeText(activity.getApplicationContext(), "Failed To Copy, please try again.", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void callback(String name, Object result, AjaxStatus info)
    {
        // A result that is not a File throws ClassCastException here.
        shareFile(name, (File) result, info);
    }

}
