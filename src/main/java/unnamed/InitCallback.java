package unnamed;

/**
 * Told how an initialization ended. NO_OP discards both outcomes.
 */
public interface InitCallback
{
    /**
     * Stateless, so one shared instance serves every caller that wants no report.
     */
    InitCallback NO_OP = new InitCallback()
    {
        public void onSuccess(Object result)
        {
        }
        public void onFailure(Exception exception)
        {
        }
    };

    void onSuccess(Object result);
    void onFailure(Exception exception);
}
