/*
 * Fluent contract for one request: setters return the builder so calls chain, and send or
 * sendWithListener dispatches it and returns a RequestExecutor for cancelling.
 */
package app.request.api;

import com.android.volley.RetryPolicy;

import app.client.request.RequestHandler;

import com.google.volley.network.response.IResponse;

public interface RequestBuilder {
    RequestBuilder addParam(String key, Object value);

    RequestBuilder addHeader(String key, String value);

    RequestBuilder setRetryPolicy(RetryPolicy retryPolicy);

    <T> RequestExecutor sendWithListener(RequestHandler handler, IResponse<T> iResponse);

    <T> RequestExecutor send(IResponse<T> iResponse);
}
