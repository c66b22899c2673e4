/*
 * Checks the kit framework: kits passed to Fabric.with, plus kits bundled by a KitProvider, all
 * run and finish with dependencies first. A dependency on a kit that was never registered fails
 * with KitException. Fabric tracks the current activity only while its lifecycle callbacks are
 * registered, and the logger filters by level unless forced.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.AppRunner.*;

import android.app.Activity;
import android.util.Log;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class KitFrameworkTest {

    /**
     * Kits append their identifiers from executor threads, so the list must be safe for concurrent
     * writes; its order is the order in which the kits finished.
     */
    static final List<String> finished = new CopyOnWriteArrayList<>();

    static class RecordingKit extends Kit {
        public String getIdentifier() { return getClass().getSimpleName(); }
        public String getVersion() { return "1"; }
        protected Object doWork() throws Exception {
            finished.add(getIdentifier());
            return null;
        }
    }

    static class FirstKit extends RecordingKit {
        protected Object doWork() throws Exception {
            // The delay makes FirstKit finish late, so SecondKit would come first unless it really
            // waits for FirstKit's task.
            Thread.sleep(200);
            return super.doWork();
        }
    }

    /**
     * Depends on FirstKit, so its task waits on FirstKit's finished latch.
     */
    @DependsOn(FirstKit.class)
    static class SecondKit extends RecordingKit {
    }

    static class BundledKit extends RecordingKit {
    }

    static class BundleKit extends RecordingKit implements KitProvider {
        public Collection<? extends Kit> provideKits() { return Collections.singleton(new BundledKit()); }
    }

    /**
     * BundledKit is registered only through BundleKit, so when OrphanKit is registered alone its
     * dependency is absent.
     */
    @DependsOn(BundledKit.class)
    static class OrphanKit extends RecordingKit {
    }

    @Before
    public void setUp() {
        finished.clear();
        // Clears the static instance so each test starts without a Fabric from an earlier test.
        Fabric.instance = null;
    }

    @After
    public void tearDown() {
        Fabric.instance = null;
    }

    @Test
    public void kitsRunInDependencyOrderAndReportOnceAllHaveFinished() throws Exception {
        // SecondKit is passed before FirstKit, so the order comes from the dependency and not from
        // the argument order.
        Fabric fabric = Fabric.with(app(), new SecondKit(), new FirstKit(), new BundleKit());

        // The bundled kit can be looked up as soon as with returns, before initialization
        // finishes.
        assertTrue(Fabric.getKit(BundledKit.class) instanceof BundledKit);
        waitUntil(() -> fabric.initialized.get());
        // Four finish: the three kits given and the bundled one; the kit initializer also runs but
        // records nothing.
        assertEquals(4, finished.size());
        assertTrue(finished.indexOf("FirstKit") < finished.indexOf("SecondKit"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, fabric.getCurrentActivity());
        // After the callbacks are removed, a newly created activity is not seen, so the current
        // activity stays the first one.
        fabric.getLifecycleManager().unregisterCallbacks();
        Robolectric.buildActivity(Activity.class).setup();
        assertSame(activity, fabric.getCurrentActivity());
    }

    @Test
    public void dependencyOnAKitNotRegisteredFails() {
        try {
            // Registering must throw at once instead of leaving a task waiting forever for a kit
            // that is not there.
            Fabric.with(app(), new OrphanKit());
            fail();
        } catch (KitException expected) {
            assertEquals("Referenced Kit was null, does the kit exist?", expected.getMessage());
        }
    }

    @Test
    public void loggerPrintsFromItsLevelUpOrWhenForced() {
        assertTrue(Fabric.getLogger().isLoggable("Fabric", Log.INFO));
        // The default logger prints from INFO upwards, so DEBUG is filtered out.
        assertFalse(Fabric.getLogger().isLoggable("Fabric", Log.DEBUG));

        ConsoleLogger logger = new ConsoleLogger(Log.WARN);
        // Both INFO calls fall below this logger's WARN level and are dropped.
        logger.logInfo("quiet", "dropped");
        logger.printLog(Log.INFO, "quiet", "dropped");
        logger.logError("loud", "printed");
        // The last argument forces printing even though INFO is below WARN.
        logger.printLog(Log.INFO, "forced", "printed", true);
        assertTrue(ShadowLog.getLogsForTag("quiet").isEmpty());
        assertEquals(1, ShadowLog.getLogsForTag("loud").size());
        assertEquals(1, ShadowLog.getLogsForTag("forced").size());
    }
}
