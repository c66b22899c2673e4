package unnamed;

import android.util.Log;

/**
 * Writes to android.util.Log only when the priority is at or above minLevel. The tag never affects
 * that decision.
 */
public class ConsoleLogger implements Logger
{
    private int minLevel;
    public ConsoleLogger(int paramInt)
    {
        minLevel = paramInt;
    }
    public void printLog(int paramInt, String paramString1, String paramString2)
    {
        printLog(paramInt, paramString1, paramString2, false);
    }
    public void printLog(int paramInt, String paramString1, String paramString2, boolean paramBoolean)
    {
        // The force flag bypasses the level check entirely.
        if ((paramBoolean) || (isLoggable(paramString1, paramInt)))
        {
            Log.println(paramInt, paramString1, paramString2);
        }
    }
    public void logDebug(String paramString1, String paramString2)
    {
        logDebug(paramString1, paramString2, null);
    }
    public void logDebug(String paramString1, String paramString2, Throwable paramThrowable)
    {
        if (isLoggable(paramString1, Log.DEBUG)) {
            Log.d(paramString1, paramString2, paramThrowable);
        }
    }
    public boolean isLoggable(String paramString, int paramInt)
    {
        // With minLevel INFO, for example, info and higher print while debug is dropped.
        return minLevel <= paramInt;
    }
    public void logVerbose(String paramString1, String paramString2)
    {
        logVerbose(paramString1, paramString2, null);
    }
    public void logVerbose(String paramString1, String paramString2, Throwable paramThrowable)
    {
        if (isLoggable(paramString1, Log.VERBOSE)) {
            Log.v(paramString1, paramString2, paramThrowable);
        }
    }
    public void logInfo(String paramString1, String paramString2)
    {
        logInfo(paramString1, paramString2, null);
    }
    public void logInfo(String paramString1, String paramString2, Throwable paramThrowable)
    {
        if (isLoggable(paramString1, Log.INFO)) {
            Log.i(paramString1, paramString2, paramThrowable);
        }
    }
    public void logWarn(String paramString1, String paramString2)
    {
        logWarn(paramString1, paramString2, null);
    }
    public void logWarn(String paramString1, String paramString2, Throwable paramThrowable)
    {
        if (isLoggable(paramString1, Log.WARN)) {
            Log.w(paramString1, paramString2, paramThrowable);
        }
    }
    public void logError(String paramString1, String paramString2)
    {
        logError(paramString1, paramString2, null);
    }
    public void logError(String paramString1, String paramString2, Throwable paramThrowable)
    {
        if (isLoggable(paramString1, Log.ERROR)) {
            Log.e(paramString1, paramString2, paramThrowable);
        }
    }
    public ConsoleLogger()
    {
        // The default info level hides verbose and debug output.
        minLevel = Log.INFO;
    }
}
