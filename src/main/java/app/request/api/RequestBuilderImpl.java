/*
 * Gathers a request's method, url, headers, params and retry policy in mutable fields through
 * chained calls; get or post sets method and url, and send or sendWithListener packs the fields
 * into a RequestConfig for the RequestManager singleton. The header and param maps are created on
 * first add, so they stay null when unused. RequestConfig keeps the same map objects, so adding to
 * a builder after sending also changes the earlier config.
 */
package app.request.api;

import com.android.volley.RetryPolicy;

import app.client.request.RequestHandler;
import app.client.request.RequestManager;

import com.google.volley.network.response.IResponse;

import java.util.HashMap;

public class RequestBuilderImpl implements RequestFactory, RequestBuilder {
    /**
     * Method code 1 for GET or 2 for POST; it stays 0 until get or post is called, and the
     * executor's mapping sends 0 to its default branch.
     */
    private int method;
    private String url;
    private HashMap<String, String> headers;
    private HashMap<String, Object> params;
    private RetryPolicy retryPolicy;

    private void setMethodAndUrl(int method, String url) {
        this.method = method;
        this.url = url;
    }


    @Override
    public RequestBuilder setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    @Override
    public RequestBuilder addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
        return this;
    }

    @Override
    public <T> RequestExecutor sendWithListener(RequestHandler handler, IResponse<T> iResponse) {
        RequestConfig requestConfig = new RequestConfig(method, url, headers, params, retryPolicy);
        return RequestManager.getInstance().sendWith(handler, requestConfig, iResponse);
    }

    // Method codes: 1 = GET, 2 = POST (mapped to Volley methods by the executor)
    @Override
    public RequestBuilder post(String url) {
        setMethodAndUrl(2, url);
        return this;
    }

    @Override
    public <T> RequestExecutor send(IResponse<T> iResponse) {
        RequestConfig requestConfig = new RequestConfig(method, url, headers, params, retryPolicy);
        return RequestManager.getInstance().send(requestConfig, iResponse);
    }

    @Override
    public RequestBuilder addParam(String key, Object value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }

    @Override
    public RequestBuilder get(String url) {
        setMethodAndUrl(1, url);
        return this;
    }
}
