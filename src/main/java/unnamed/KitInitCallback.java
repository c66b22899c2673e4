/*
 * Counts kit successes down from the kit count. The success that brings the count to zero marks
 * Fabric as initialized and passes Fabric to its own callback. Each failure is passed on at once,
 * without counting.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

class KitInitCallback implements InitCallback
{
    final Fabric fabric;
    final int kitCount;
    final CountDownLatch latch;
    KitInitCallback(Fabric paramFabric, int paramInt)
    {
        fabric = paramFabric;
        kitCount = paramInt;
        latch = new CountDownLatch(kitCount);
    }
    public void onFailure(Exception paramException)
    {
        fabric.initCallback.onFailure(paramException);
    }
    public void onSuccess(Object paramObject)
    {
        latch.countDown();
        if (latch.getCount() != 0) {
            return;
        }
        fabric.initialized.set(true);
        fabric.initCallback.onSuccess(fabric);
    }
}
