/*
 * Runnable that asks the intro activity to position its views when it runs.
 */
package unnamed;

import com.ralnolix.kapps.ui.intro.AppFirstActivity;

public class IntroInitRunnable implements Runnable
{
    final AppFirstActivity activity;
    public IntroInitRunnable(AppFirstActivity owner)
    {
        activity = owner;
    }

    @Override
    public void run() {
        activity.positionViews();
    }

}
