package unnamed;

/**
 * The logging calls Fabric makes. Priorities follow android.util.Log.
 */
public interface Logger
{
    /**
     * The level is an android.util.Log priority, such as Log.DEBUG or Log.INFO.
     */
    boolean isLoggable(String tag, int level);
    void logDebug(String tag, String message);
}
