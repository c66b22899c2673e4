/*
 * Creates a callback registry for the application only on API level 14 or higher. Below that level
 * the registry stays null, so register returns false and unregisterCallbacks does nothing.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class ActivityLifecycleManager
{
    private final Application application;
    private ActivityCallbackRegistry callbackRegistry;
    public void unregisterCallbacks()
    {
        if (callbackRegistry != null) {
            callbackRegistry.unregisterAll();
        }
    }
    public boolean register(ActivityLifecycleListener paramActivityLifecycleListener)
    {
        return (callbackRegistry != null) && (callbackRegistry.register(paramActivityLifecycleListener));
    }
    public ActivityLifecycleManager(Context paramContext)
    {
        // The application context is cast to Application, which the registry needs to register
        // callbacks.
        application = ((Application)paramContext.getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            callbackRegistry = new ActivityCallbackRegistry(application);
        }
    }
}
