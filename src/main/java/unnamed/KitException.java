/*
 * Unchecked, message-only exception; Fabric.with throws it for unregistered dependencies.
 */
package unnamed;

public class KitException extends RuntimeException
{
    public KitException(String message)
    {
        super(message);
    }
}
