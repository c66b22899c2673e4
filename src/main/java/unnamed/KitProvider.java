package unnamed;

import java.util.Collection;

/**
 * A kit that bundles other kits; Fabric registers them beside it.
 */
public interface KitProvider
{
    Collection<? extends Kit> provideKits();
}
