/*
 * Process-wide singleton, created on first use through the holder class, that owns the active
 * request handler and the Application. start replaces the handler with the given one or a new
 * VolleyRequestExecutor and installs the config on it. send and sendWith route each request to an
 * explicit handler or to the current one.
 */
package app.client.request;

import android.app.Application;

import com.google.volley.network.response.IResponse;

import app.request.api.RequestExecutor;
import app.request.volley.VolleyRequestExecutor;

public class RequestManager {

    public static class InstanceHolder {

        private static final RequestManager INSTANCE = new RequestManager();

        private InstanceHolder() {
        }

        public static RequestManager getInstance() {
            return InstanceHolder.INSTANCE;
        }

    }

    private RequestHandler handler;
    private Application application;

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void start(RequestHandler handler, RequestConfig config) {
        // A null handler always gets a new Volley executor that replaces any earlier handler.
        // setApplication (called by RequestFactory.init) must run first, or the executor is built
        // with a null Application.
        if (null == handler) {
            this.handler = new VolleyRequestExecutor(application);
        } else {
            this.handler = handler;
        }
        this.handler.setConfig(config);
    }

    private RequestHandler getHandler() {
        // Fallback for when send runs before start: the default executor is created here, but
        // setConfig is never called on it.
        if (null == handler) {
            this.handler = new VolleyRequestExecutor(application);
        }
        return handler;
    }

    public <T> RequestExecutor sendWith(RequestHandler handler, app.request.api.RequestConfig request,
            IResponse<T> iResponse) {
        if (handler == null) {
            handler = getHandler();
        }
        return handler.execute(request, iResponse);
    }

    public <T> RequestExecutor send(app.request.api.RequestConfig request,
            IResponse<T> iResponse) {
        return sendWith(null, request, iResponse);
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
