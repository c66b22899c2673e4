/*
 * Runnable that starts configuration loading in the intro activity through its static
 * invokeLoadConfig entry point.
 */
package unnamed;

import com.ralnolix.kapps.ui.intro.AppFirstActivity;

public class IntroLoadRunnable implements Runnable
{
    final AppFirstActivity activity;
    public IntroLoadRunnable(AppFirstActivity inner)
    {
        this.activity = inner;
    }
    public void run()
    {
        AppFirstActivity.invokeLoadConfig(activity);
    }
}
