package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The kits, or kit interfaces, that must finish initializing before the annotated kit starts.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DependsOn
{
    /**
     * Matched with isAssignableFrom, so a superclass or interface covers every kit that extends or
     * implements it.
     */
    Class<?>[] value();
}
