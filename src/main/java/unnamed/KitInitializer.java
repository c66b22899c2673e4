package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Runs before every other kit: it waits for the APK scan and logs what it found beside the kits
 * given.
 */
class KitInitializer extends Kit
{
    final Future<List<String>> apkScan;
    final Collection<Kit> kits;
    KitInitializer(Future<List<String>> apkScan, Collection<Kit> kits)
    {
        this.apkScan = apkScan;
        this.kits = kits;
    }
    protected Object doWork() throws Exception
    {
        // Blocks until the scan ends; a scan failure surfaces here as ExecutionException and goes
        // to onFailure.
        List<String> found = apkScan.get();
        StringBuilder sb = new StringBuilder().append("APK kit entries ").append(found).append(", kits given:");
        for (Kit kit : kits)
        {
            sb.append(' ').append(kit.getIdentifier());
        }
        Fabric.getLogger().logDebug("Fabric", sb.toString());
        return found;
    }
    public String getIdentifier()
    {
        return "unnamed:kit-initializer";
    }
    public String getVersion()
    {
        // Reads fabric, so it is only valid after initialize has run.
        return fabric.getVersion();
    }
}
