/*
 * Listener that marks an activity as the current one whenever it is created, started or resumed.
 * Other lifecycle events keep the base class behavior.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

class FabricLifecycleAdapter extends ActivityLifecycleListener
{
    final Fabric fabric;
    FabricLifecycleAdapter(Fabric paramFabric)
    {
        fabric = paramFabric;
    }
    public void onStart(Activity paramActivity)
    {
        fabric.setCurrentActivity(paramActivity);
    }
    public void onCreate(Activity paramActivity, Bundle paramBundle)
    {
        fabric.setCurrentActivity(paramActivity);
    }
    public void onResume(Activity paramActivity)
    {
        fabric.setCurrentActivity(paramActivity);
    }
}
