/*
 * Collects settings for a Fabric instance and fills any left unset with defaults at build time.
 * The defaults are the shared executor provider, a main-thread handler, a console logger, the
 * app's package name and a no-op init callback. Kits are flattened into a class-keyed map, which
 * also feeds the IdManager.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FabricBuilder
{
    /**
     * Only the application context is kept, so the built instance holds no reference to an
     * activity passed in here.
     */
    private final Context appContext;
    private Kit[] kits;
    private Handler mainHandler;
    private Logger logger;
    private boolean debuggable;
    private String identifier;
    private String packageName;
    private InitCallback initCallback;
    private ExecutorProvider executorProvider;

    public FabricBuilder(Context context)
    {
        if (context == null)
        {
            throw new IllegalArgumentException("Context must not be null.");
        }
        else
        {
            appContext = context.getApplicationContext();
        }
    }

    public Fabric build()
    {
        if (executorProvider == null)
        {
            executorProvider = ExecutorProvider.getInstance();
        }

        if (mainHandler == null)
        {
            // The handler is bound to the main looper, so work posted to it runs on the UI thread.
            mainHandler = new Handler(Looper.getMainLooper());
        }

        if (logger == null)
        {
            // Debuggable builds log from the debug level. Other builds use the default info level.
            if (debuggable)
            {
                logger = new ConsoleLogger(Log.DEBUG);
            }
            else
            {
                logger = new ConsoleLogger();
            }
        }

        if (packageName == null)
        {
            packageName = appContext.getPackageName();
        }

        if (initCallback == null)
        {
            initCallback = InitCallback.NO_OP;
        }


        // Without kits, an empty map is used, and the kit callback countdown then starts at zero.
        Map kitMap = kits == null?new HashMap():Fabric.mapKits(Arrays.asList(kits));

        IdManager idManager = new IdManager(appContext, packageName, identifier, kitMap.values());
        return new Fabric(appContext, kitMap, executorProvider, mainHandler, logger, debuggable, initCallback, idManager);
    }

    public FabricBuilder withKits(Kit ... paramVarArgs)
    {
        // Kits can be set only once per builder; a second call throws.
        if (kits != null)
        {
            throw new IllegalStateException("Kits already set.");
        }
        else
        {
            kits = paramVarArgs;
            return this;
        }
    }
}
