package unnamed;

/**
 * Stand-in for the third-party kit that the application hands to Fabric.with. It does no work of
 * its own and reports success.
 */
public class FrameworkKit extends Kit
{
    public String getIdentifier()
    {
        return "unnamed:framework-kit";
    }
    public String getVersion()
    {
        return "1.0.0";
    }
    protected Object doWork()
    {
        return Boolean.TRUE;
    }
}
