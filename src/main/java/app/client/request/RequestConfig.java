/*
 * Pairs a base URL with common parameters, built by the nested Builder. Builder.execute creates
 * the config and passes it, with the chosen handler, to the RequestManager singleton, which
 * installs it on that handler.
 */
package app.client.request;

import java.util.HashMap;

public class RequestConfig {
    private final String url;
    private final HashMap<String, String> params;

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    private RequestConfig(String url, HashMap<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public static class Builder {

        private RequestHandler handler;
        private String url;
        private HashMap<String, String> params;

        public Builder() {
        }

        public Builder addParam(String k, String v) {
            // The map is created only on the first addParam, so a builder with no params yields
            // null params, which BaseRequest treats as no common params. A repeated key keeps the
            // last value.
            if (params == null) {
                params = new HashMap<String, String>();
            }
            params.put(k, v);
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHandler(RequestHandler handler) {
            this.handler = handler;
            return this;
        }

        public void execute() {
            RequestConfig config = new RequestConfig(url, params);
            // A null handler here makes RequestManager create its default Volley executor.
            RequestManager.getInstance().start(this.handler, config);
        }
    }
}
