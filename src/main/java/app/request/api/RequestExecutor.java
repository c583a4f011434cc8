package app.request.api;

/**
 * Handle returned by a send, used to cancel requests.
 */
public interface RequestExecutor {
    void cancelAll();

    /**
     * Cancels the requests whose tag equals the given one.
     */
    void cancel(String tag);
}
