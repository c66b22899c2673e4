/*
 * Dialog button listener built with the intro activity. Its click handler does nothing, so a press
 * runs no code of its own here.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralnolix.kapps.ui.intro.AppFirstActivity;

public class IntroDialogDismissListener implements android.content.DialogInterface.OnClickListener
{
    final AppFirstActivity activity;
    public IntroDialogDismissListener(AppFirstActivity owner)
    {
        activity = owner;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
