/*
 * Starts a request: post or get fixes its method and url.
 */
package app.request.api;

public interface RequestFactory {
    RequestBuilder post(String url);

    RequestBuilder get(String url);
}
