package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Lifecycle events of the app's activities. Every event does nothing unless a subclass overrides it.
 */
public abstract class ActivityLifecycleListener
{
    /**
     * Subclasses override only the events they need; the rest stay empty.
     */
    public void onCreate(Activity activity, Bundle bundle)
    {
    }
    public void onStart(Activity activity)
    {
    }
    public void onResume(Activity activity)
    {
    }
    public void onPause(Activity activity)
    {
    }
    public void onStop(Activity activity)
    {
    }
    public void onSaveInstanceState(Activity activity, Bundle bundle)
    {
    }
    public void onDestroy(Activity activity)
    {
    }
}
