/*
 * Click listener built with the intro activity whose handler does nothing, so clicks on its view
 * have no effect here.
 */
package unnamed;

import android.view.View;

import com.ralnolix.kapps.ui.intro.AppFirstActivity;

public class IntroNoOpClickListener implements View.OnClickListener
{
    final AppFirstActivity activity;
    public IntroNoOpClickListener (AppFirstActivity owner)
    {
        activity = owner;
    }
    @Override
    public void onClick(View view) {
    }
}
