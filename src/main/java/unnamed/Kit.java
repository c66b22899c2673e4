package unnamed;

import android.content.Context;

/**
 * A unit of work that Fabric initializes on its executor. A kit sorts after the kits it
 * @DependsOn, and its task waits for theirs.
 */
public abstract class Kit implements Comparable<Kit>
{
    final InitializationTask dependencies = new InitializationTask(this);
    Context context;
    Fabric fabric;
    InitCallback initCallback;
    IdManager idManager;
    /**
     * Must run before finishInitialization; fabric is null until then.
     */
    void initialize(Context context, Fabric fabric, InitCallback initCallback, IdManager idManager)
    {
        this.context = context;
        this.fabric = fabric;
        this.initCallback = initCallback;
        this.idManager = idManager;
    }
    final void finishInitialization()
    {
        fabric.getExecutorService().execute(dependencies);
    }
    public int compareTo(Kit other)
    {
        if (dependsOn(other)) {
            return 1;
        }
        if (other.dependsOn(this)) {
            return -1;
        }
        return 0;
    }
    boolean dependsOn(Kit other)
    {
        DependsOn dependsOn = getClass().getAnnotation(DependsOn.class);
        if (dependsOn == null) {
            return false;
        }
        for (Class<?> clazz : dependsOn.value())
        {
            // True when other is the named class, a subclass of it, or an implementer of a named
            // interface.
            if (clazz.isAssignableFrom(other.getClass())) {
                return true;
            }
        }
        return false;
    }
    public abstract String getIdentifier();
    public abstract String getVersion();
    /**
     * The kit's own work, run on the executor once its dependencies have finished. The result goes
     * to the kit's InitCallback.
     */
    protected abstract Object doWork() throws Exception;
}
