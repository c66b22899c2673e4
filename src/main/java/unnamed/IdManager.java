package unnamed;

import android.content.Context;

import java.util.Collection;

/**
 * The identity of the app that the kits initialize in: its context, package name, identifier and
 * kits.
 */
public class IdManager
{
    final Context context;
    final String packageName;
    final String identifier;
    final Collection kits;
    /**
     * Keeps the given references as they are; nothing here checks for null.
     */
    public IdManager(Context context, String packageName, String identifier, Collection kits)
    {
        this.context = context;
        this.packageName = packageName;
        this.identifier = identifier;
        this.kits = kits;
    }
}
