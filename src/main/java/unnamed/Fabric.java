/*
 * Process-wide singleton that holds a map of kits keyed by class, starts them and tracks the
 * current activity. with builds and installs the instance once under a lock. setInstance publishes
 * it before calling initialize, which records the activity, hooks lifecycle callbacks and runs
 * initializeKits. Kit startup submits a scan of the package code path to the executor, then
 * initializes a KitInitializer and the kits in sorted order. Finally it wires each kit's
 * dependencies from the initializer and from the kit's DependsOn annotation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class Fabric
{
    static final Logger defaultLogger;
    /**
     * Volatile so that the unsynchronized checks in with and getInstance see an instance written
     * under the lock by another thread.
     */
    static volatile Fabric instance;
    static
    {
        defaultLogger = new ConsoleLogger();
    }

    final Logger logger;
    final boolean debuggable;
    final InitCallback initCallback;
    /**
     * Set true by the kit callback once it has received as many successes as there are kits in the
     * map.
     */
    AtomicBoolean initialized;
    private final Context context;
    private final Map<Class<? extends Kit>, Kit> kits;
    private final ExecutorService executorService;
    private final Handler mainHandler;
    private final InitCallback kitInitCallback;
    private final IdManager idManager;
    /**
     * Held weakly so that tracking an activity does not keep it from being collected.
     */
    private WeakReference<Activity> currentActivity;
    private ActivityLifecycleManager lifecycleManager;

    Fabric(Context context, Map kits, ExecutorProvider executorService, Handler mainHandler, Logger logger, boolean debuggable, InitCallback initCallback, IdManager idManager)
    {
        this.context = context;
        this.kits = kits;
        this.executorService = executorService;
        this.mainHandler = mainHandler;
        this.logger = logger;
        this.debuggable = debuggable;
        this.initCallback = initCallback;
        initialized = new AtomicBoolean(false);
        // The count is the size of the flattened map, so kits supplied through a KitProvider each
        // count toward completion.
        kitInitCallback = createInitCallback(kits.size());
        this.idManager = idManager;
    }
    private Activity activityFromContext(Context c)
    {
        if ((c instanceof Activity)) {
            return (Activity)c;
        }
        return null;
    }
    static Fabric getInstance()
    {
        if (instance == null) {
            throw new IllegalStateException("Must Initialize Fabric before using singleton()");
        }
        return instance;
    }

    /**
     * After the first successful call, later calls return the existing instance and ignore their
     * context and kits.
     */
    public static Fabric with(Context ctx, Kit... kits)
    {
        if (instance == null) {
            synchronized (Fabric.class)
            {
                if (instance == null) {
                    setInstance(new FabricBuilder(ctx).withKits(kits).build());
                }
            }
        }
        return instance;
    }
    public static Kit getKit(Class paramClass)
    {
        // Throws IllegalStateException before with has run. Lookup is by exact concrete class, so
        // a superclass or interface key returns null.
        return getInstance().kits.get(paramClass);
    }
    public static Logger getLogger()
    {
        // Before initialization, the shared default logger at info level is returned.
        return instance == null ? defaultLogger : instance.logger;
    }
    private void initialize()
    {
        setCurrentActivity(activityFromContext(context));
        lifecycleManager = new ActivityLifecycleManager(context);
        lifecycleManager.register(new FabricLifecycleAdapter(this));
        initializeKits(context);
    }
    /**
     * The instance is assigned before initialize so that code running during kit startup can
     * already reach it through getInstance.
     */
    private static void setInstance(Fabric paramFabric)
    {
        instance = paramFabric;
        paramFabric.initialize();
    }
    private static void registerKits(Map<Class<? extends Kit>, Kit> kits, Collection<? extends Kit> newKits)
    {
        for (Kit nextKit : newKits)
        {
            // A second kit of the same class replaces the first one.
            kits.put(nextKit.getClass(), nextKit);
            // kits that bundle other kits register those as well
            if ((nextKit instanceof KitProvider))
            {
                registerKits(kits, ((KitProvider)nextKit).provideKits());
            }
        }
    }
    public static boolean isDebuggable()
    {
        return instance == null ? false : instance.debuggable;
    }
    static Map<Class<? extends Kit>, Kit> mapKits(Collection<? extends Kit> kits)
    {
        // For example, a kit A and a provider P supplying kit B give a map of three entries: A, P
        // and B.
        HashMap localHashMap = new HashMap(kits.size());
        registerKits(localHashMap, kits);
        return localHashMap;
    }
    public Activity getCurrentActivity()
    {
        return currentActivity != null ? currentActivity.get() : null;
    }
    public ActivityLifecycleManager getLifecycleManager()
    {
        return lifecycleManager;
    }
    public Fabric setCurrentActivity(Activity activity)
    {
        // Passing null stores an empty reference, so getCurrentActivity then returns null.
        currentActivity = new WeakReference(activity);
        return this;
    }
    InitCallback createInitCallback(int kitsCount)
    {
        return new KitInitCallback(this, kitsCount);
    }

    public String getIdentifier()
    {
        return "io.fabric.sdk.android:fabric";
    }
    public String getVersion()
    {
        return "1.3.10.97";
    }
    public Collection<Kit> getKits()
    {
        return kits.values();
    }
    public ExecutorService getExecutorService()
    {
        return executorService;
    }
    Future scheduleApkScan(Context ctx)
    {
        return getExecutorService().submit(new ApkPathCallable(ctx.getPackageCodePath()));
    }
    void initializeKits(Context context)
    {
        Future localFuture = scheduleApkScan(context);
        Collection localCollection = getKits();
        KitInitializer localKitInitializer = new KitInitializer(localFuture, localCollection);
        ArrayList localArrayList = new ArrayList(localCollection);
        // Sorting needs the kits to be comparable. The sorted list sets the order of both the
        // initialize pass and the dependency pass.
        Collections.sort(localArrayList);
        // The initializer gets the no-op callback, so its success does not count toward the total
        // in kitInitCallback.
        localKitInitializer.initialize(context, this, InitCallback.NO_OP, idManager);
        for (Kit kit : (List<Kit>) localArrayList)
        {
            kit.initialize(context, this, kitInitCallback, idManager);
        }
        localKitInitializer.finishInitialization();

        StringBuilder sb = null;
        // The kit summary is built only when the debug level would actually be logged.
        if (getLogger().isLoggable("Fabric", Log.DEBUG)) {
            sb = new StringBuilder().append("Initializing ").append(getIdentifier()).append(" [Version: ").append(getVersion()).append("], with the following kits:\n");
        }
        for (Kit kit : (List<Kit>) localArrayList)
        {
            // Every kit first depends on the initializer, then on the kits named in its DependsOn
            // annotation.
            kit.dependencies.addDependency(localKitInitializer.dependencies);
            injectKitDependencies(kits, kit);
            kit.finishInitialization();
            if (sb != null) {
                sb.append(kit.getIdentifier()).append(" [Version: ").append(kit.getVersion()).append("]\n");
            }
        }

        if (sb == null) { return; }
        getLogger().logDebug("Fabric", sb.toString());
    }
    void injectKitDependencies(Map<Class<? extends Kit>, Kit> kits, Kit kit)
    {
        // Kits without the annotation get no extra dependencies.
        DependsOn dependencies = kit.getClass().getAnnotation(DependsOn.class);
        if (dependencies == null)
        {
            return;
        }

        for (Class clazz2 : dependencies.value())
        {
            if (clazz2.isInterface())
            {
                // an interface dependency links every registered kit implementing it
                for (Kit depKit : kits.values())
                {
                    if (clazz2.isAssignableFrom(depKit.getClass())) {
                        kit.dependencies.addDependency(depKit.dependencies);
                    }
                }
            }
            else
            {
                // A concrete dependency class that is not registered fails startup with
                // KitException.
                if (kits.get(clazz2) == null) {
                    throw new KitException("Referenced Kit was null, does the kit exist?");
                }
                kit.dependencies.addDependency(kits.get(clazz2).dependencies);
            }
        }
    }
}
