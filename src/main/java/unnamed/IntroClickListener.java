/*
 * Click listener that stops the activity's preview when its view is clicked, whichever view that
 * is.
 */
package unnamed;

import android.view.View;

import com.ralnolix.kapps.ui.intro.AppFirstActivity;

public class IntroClickListener implements View.OnClickListener
{
    final AppFirstActivity activity;
    public IntroClickListener(AppFirstActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onClick(View view) {
        AppFirstActivity.invokeStopPreview(activity);
    }
}
