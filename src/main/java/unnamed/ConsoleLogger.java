/*
 * Logger backed by android.util.Log that drops messages below a minimum priority. Each level has a
 * two-argument form that passes a null throwable to the three-argument form, and that form checks
 * isLoggable before writing. printLog can bypass the check with force.
 */
package unnamed;

import android.util.Log;

public class ConsoleLogger implements Logger
{
    /**
     * Compared against the Log priority constants, where a higher number means a more severe
     * level.
     */
    private int minLevel;
    /**
     * Takes a Log priority such as Log.DEBUG as the lowest level to print.
     */
    public ConsoleLogger(int minLevel)
    {
        this.minLevel = minLevel;
    }
    public void printLog(int priority, String tag, String message)
    {
        printLog(priority, tag, message, false);
    }
    public void printLog(int priority, String tag, String message, boolean force)
    {
        // With force set, the message is written whatever the minimum level is.
        if ((force) || (isLoggable(tag, priority)))
        {
            Log.println(priority, tag, message);
        }
    }
    public void logDebug(String tag, String message)
    {
        logDebug(tag, message, null);
    }
    public void logDebug(String tag, String message, Throwable throwable)
    {
        if (isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message, throwable);
        }
    }
    /**
     * The tag plays no part in the decision; only the priority is compared.
     */
    public boolean isLoggable(String tag, int level)
    {
        // With minLevel INFO, for example, info and higher print while debug is dropped.
        return minLevel <= level;
    }
    public void logVerbose(String tag, String message)
    {
        logVerbose(tag, message, null);
    }
    public void logVerbose(String tag, String message, Throwable throwable)
    {
        // Verbose is the lowest priority, so it prints only when minLevel is VERBOSE or lower.
        if (isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, message, throwable);
        }
    }
    public void logInfo(String tag, String message)
    {
        logInfo(tag, message, null);
    }
    public void logInfo(String tag, String message, Throwable throwable)
    {
        if (isLoggable(tag, Log.INFO)) {
            Log.i(tag, message, throwable);
        }
    }
    public void logWarn(String tag, String message)
    {
        logWarn(tag, message, null);
    }
    public void logWarn(String tag, String message, Throwable throwable)
    {
        if (isLoggable(tag, Log.WARN)) {
            Log.w(tag, message, throwable);
        }
    }
    public void logError(String tag, String message)
    {
        logError(tag, message, null);
    }
    public void logError(String tag, String message, Throwable throwable)
    {
        if (isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message, throwable);
        }
    }
    public ConsoleLogger()
    {
        // The default info level hides verbose and debug output.
        minLevel = Log.INFO;
    }
}
