package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Runs a kit's work once every task it depends on has finished, reports the outcome to the kit's
 * callback, then counts as finished itself.
 */
class InitializationTask implements Runnable
{
    final Kit kit;
    /**
     * Copy-on-write, so a dependency added while run iterates does not throw.
     */
    private final List<InitializationTask> dependencies = new CopyOnWriteArrayList<InitializationTask>();
    private final CountDownLatch finished = new CountDownLatch(1);
    InitializationTask(Kit kit)
    {
        this.kit = kit;
    }
    void addDependency(InitializationTask task)
    {
        dependencies.add(task);
    }
    public void run()
    {
        try
        {
            for (InitializationTask dependency : dependencies)
            {
                // Each waiting task holds a pool thread until its dependency finishes.
                dependency.finished.await();
            }
            kit.initCallback.onSuccess(kit.doWork());
        }
        catch (Exception exception)
        {
            // An interrupted wait lands here too, and the kit's own work is then skipped.
            kit.initCallback.onFailure(exception);
        }
        finally
        {
            // Counted down on failure too, so dependents still run after a dependency fails.
            finished.countDown();
        }
    }
}
