package unnamed;

/**
 * Compile-time constants; a change needs a rebuild of every class that reads them.
 */
public class AppConfig {

    // The app must come from the Play Store: the activity checks its installer
    public static final boolean checkInstaller = true;
}
