/*
 * Holds one request's method code, url, headers, params and retry policy as set by
 * RequestBuilderImpl, read by the executor through getters.
 */
package app.request.api;

import com.android.volley.RetryPolicy;

import java.util.HashMap;

public class RequestConfig {
    private final int method;
    private final String url;
    /**
     * Null when no header was added; it is the builder's own map object, not a copy.
     */
    private final HashMap<String, String> headers;
    private final HashMap<String, Object> params;
    private RetryPolicy retryPolicy;

    public RequestConfig(int method, String url, HashMap<String, String> headers, HashMap<String, Object> params, RetryPolicy retryPolicy) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.retryPolicy = retryPolicy;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public int getMethod() {
        return method;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public String getUrl() {
        return url;
    }
}
