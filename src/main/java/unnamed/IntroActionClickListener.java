/*
 * Click listener that hands any click on its view to the share routine of the activity it was
 * built with.
 */
package unnamed;

import android.view.View;

import com.ralnolix.kapps.ui.intro.AppFirstActivity;

public class IntroActionClickListener implements View.OnClickListener {
    final AppFirstActivity activity;
    public IntroActionClickListener(AppFirstActivity owner)
    {
        activity = owner;
    }
    @Override
    public void onClick(View view) {
        AppFirstActivity.invokeShare(activity);
    }
}
