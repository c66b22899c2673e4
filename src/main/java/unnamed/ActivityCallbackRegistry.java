/*
 * Keeps the activity lifecycle callbacks it registers with the application so they can all be
 * removed later. register wraps a listener in a forwarder, registers it and records it in the set.
 * unregisterAll unregisters each recorded entry and then empties the set.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class ActivityCallbackRegistry
{
    /**
     * Holds every forwarder registered through this object, which is how unregisterAll can reach
     * them.
     */
    private final Set callbacks = new HashSet();
    private final Application application;
    ActivityCallbackRegistry(Application application)
    {
        this.application = application;
    }
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    final void unregisterAll()
    {
        Iterator localIterator = callbacks.iterator();
        for (;;)
        {
            if (!localIterator.hasNext()) {
                // Clearing waits until the loop ends, because removing entries from the set while
                // iterating over it would break the iterator.
                callbacks.clear();
                return;
            }
            Application.ActivityLifecycleCallbacks local = (Application.ActivityLifecycleCallbacks)localIterator.next();
            application.unregisterActivityLifecycleCallbacks(local);
        }
    }
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    final boolean register(ActivityLifecycleListener paramActivityLifecycleListener)
    {
        boolean bool;
        // With no application, nothing is registered and false is returned.
        if (application != null)
        {
            LifecycleCallbackForwarder localLifecycleCallbackForwarder = new LifecycleCallbackForwarder(this, paramActivityLifecycleListener);
            application.registerActivityLifecycleCallbacks(localLifecycleCallbackForwarder);
            callbacks.add(localLifecycleCallbackForwarder);
            bool = true;
        }
        else
        {
            bool = false;
        }
        return bool;
    }

}
