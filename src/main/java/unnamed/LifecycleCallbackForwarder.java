/*
 * Adapter that passes each of the seven Application activity callbacks to the matching method of
 * an ActivityLifecycleListener, with the same activity and bundle arguments.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class LifecycleCallbackForwarder
        implements Application.ActivityLifecycleCallbacks
{
    final ActivityCallbackRegistry registry;
    final ActivityLifecycleListener listener;
    LifecycleCallbackForwarder(ActivityCallbackRegistry registry, ActivityLifecycleListener listener)
    {
        this.registry = registry;
        this.listener = listener;
    }
    public void onActivityCreated(Activity activity, Bundle paramBundle)
    {
        // The created and save-instance-state calls carry the bundle through; the other five pass
        // only the activity.
        listener.onCreate(activity, paramBundle);
    }
    public void onActivityDestroyed(Activity paramActivity)
    {
        listener.onDestroy(paramActivity);
    }
    public void onActivityPaused(Activity paramActivity)
    {
        listener.onPause(paramActivity);
    }
    public void onActivityResumed(Activity paramActivity)
    {
        listener.onResume(paramActivity);
    }
    public void onActivitySaveInstanceState(Activity paramActivity, Bundle paramBundle)
    {
        // The bundle is the one the activity saves its state into, so anything the listener writes
        // to it becomes part of the saved state.
        listener.onSaveInstanceState(paramActivity, paramBundle);
    }
    public void onActivityStarted(Activity paramActivity)
    {
        listener.onStart(paramActivity);
    }
    public void onActivityStopped(Activity paramActivity)
    {
        listener.onStop(paramActivity);
    }
}
