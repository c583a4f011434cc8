/*
 * Static entry point for the request layer: init stores the Application in the RequestManager
 * singleton and returns a builder for the global URL and parameters. findService and getService
 * each start a POST or GET builder for one path. The private constructor blocks instances.
 */
package app.client;

import android.app.Application;

import app.client.request.RequestConfig;
import app.client.request.RequestManager;
import app.request.api.RequestBuilder;
import app.request.api.RequestBuilderImpl;

public class RequestFactory {

    /**
     * Builds a new factory per call, so no builder state is shared between requests.
     */
    private static app.request.api.RequestFactory createFactory() {
        return new RequestBuilderImpl();
    }


    public static RequestConfig.Builder init(Application application) {
        RequestManager.getInstance().setApplication(application);
        return new RequestConfig.Builder();
    }
    public static RequestBuilder findService(String uri) {
        return createFactory().post(uri);
    }

    public static RequestBuilder getService(String uri) {
        return createFactory().get(uri);
    }

    private RequestFactory() {
    }

}
