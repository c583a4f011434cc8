/*
 * Callback receiving an error as a string code and message.
 */
package app.request.callback;

public interface ErrorCallback {
    void onError(String code, String message);
}
