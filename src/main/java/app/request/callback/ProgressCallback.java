/*
 * Callback reporting progress as an amount against a maximum.
 */
package app.request.callback;

public interface ProgressCallback {
    void onProgress(long progress, long max);
}
