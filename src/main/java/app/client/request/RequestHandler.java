/*
 * Contract for a request handler: it accepts the global config and runs one request against a
 * response object, returning a RequestExecutor.
 */
package app.client.request;

import com.google.volley.network.response.IResponse;

import app.request.api.RequestExecutor;

public interface RequestHandler extends RequestExecutor {
    void setConfig(RequestConfig config);

    <T> RequestExecutor execute(app.request.api.RequestConfig request, IResponse<T> iResponse);
}
