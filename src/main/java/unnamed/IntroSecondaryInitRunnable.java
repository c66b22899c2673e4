/*
 * Runnable that calls positionViews on the intro activity, the same step that IntroInitRunnable
 * performs.
 */
package unnamed;

import com.ralnolix.kapps.ui.intro.AppFirstActivity;

public class IntroSecondaryInitRunnable implements Runnable
{
    final AppFirstActivity activity;
    public IntroSecondaryInitRunnable(AppFirstActivity outer)
    {
        this.activity = outer;
    }
    @Override
    public void run()
    {
        activity.positionViews();
    }
}
