/*
 * Scans the APK at the given path as a zip and collects, in the zip's own entry order, every entry
 * name that starts with "fabric/". The result is empty when no entry matches. The archive is
 * closed in the finally block whether the scan ends normally or throws.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Lists the entries under fabric/ in the APK. An unreadable file fails the call.
 */
class ApkPathCallable implements Callable<List<String>>
{
    final String apkPath;
    ApkPathCallable(String apkPath)
    {
        this.apkPath = apkPath;
    }
    public List<String> call() throws Exception
    {
        List<String> entries = new ArrayList<String>();
        // Opening the archive throws on a missing or unreadable file, which fails the call before
        // any entry is read.
        ZipFile apk = new ZipFile(apkPath);
        try
        {
            Enumeration<? extends ZipEntry> all = apk.entries();
            while (all.hasMoreElements())
            {
                String name = all.nextElement().getName();
                // The prefix match is exact and case-sensitive, so "Fabric/x" is skipped while
                // "fabric/x" and the bare "fabric/" directory entry are kept.
                if (name.startsWith("fabric/")) {
                    entries.add(name);
                }
            }
        }
        finally
        {
            apk.close();
        }
        return entries;
    }
}
