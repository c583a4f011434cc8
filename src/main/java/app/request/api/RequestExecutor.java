package app.request.api;

/**
 * Handle returned by a send, used to cancel requests.
 */
public interface RequestExecutor {
    void cancelAll();

    /**
     * Cancels the requests whose tag equals the given one: the url passed to get or post.
     */
    void cancel(String tag);
}
