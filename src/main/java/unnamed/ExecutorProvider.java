package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The shared pool the kits initialize on. Kit tasks wait for each other, so it has several threads.
 */
public class ExecutorProvider extends ThreadPoolExecutor
{
    /**
     * Eight cores give 8 * 2 + 1 = 17 threads.
     */
    private static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private static ExecutorProvider instance;
    ExecutorProvider()
    {
        // Core and maximum are equal and the queue is unbounded, so extra tasks queue instead of
        // adding threads.
        super(POOL_SIZE, POOL_SIZE, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Idle threads, core ones included, end after one second.
        allowCoreThreadTimeOut(true);
    }
    public static synchronized ExecutorProvider getInstance()
    {
        if (instance == null) {
            instance = new ExecutorProvider();
        }
        return instance;
    }
}
