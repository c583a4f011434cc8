/*
 * Runs RequestConfig objects on a Volley queue built from the application context. execute maps
 * the method code, passes the url through resolveUrl and headers through mergeCommonParams, wraps
 * params under a top-level "data" key as the JSON body, and queues an ApiJsonRequest tagged with
 * the url. A successful response is parsed with fastjson into a ResponseBean, using a list type
 * when "data" is a JSON array, and only its data field reaches onSuccess; failures are mapped
 * through ErrorMapper before reaching onError. The executor itself is returned so callers cancel
 * by url tag or cancel everything.
 */
package app.request.volley;

import android.app.Application;
import android.util.Pair;

import com.android.volley.toolbox.Volley;

import app.client.request.BaseRequest;
import app.request.api.RequestConfig;
import app.request.api.RequestExecutor;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.volley.network.core.ResponseBean;
import com.google.volley.network.response.IResponse;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRequestExecutor extends BaseRequest {
    private final RequestQueue requestQueue;
    /**
     * Matches every request, so cancelAll empties the whole queue whatever the tags.
     */
    private final RequestQueue.RequestFilter cancelAllFilter = request -> true;

    public VolleyRequestExecutor(Application application) {
        requestQueue = Volley.newRequestQueue(application);
    }


    private JSONObject buildJsonBody(HashMap<String, Object> map) {
        JSONObject params = new JSONObject();
        if (map != null) {
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                try {
                    params.put(key, map.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Params {id: 5} produce the body {"data":{"id":5}}; with no params the body is
        // {"data":{}}.
        JSONObject body = new JSONObject();
        try {
            body.put("data", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    private void parseResponse(IResponse iResponse, JSONObject response) {
        try {
            ParameterizedType type;
            boolean isList = false;
            // Only a top-level data holding a JSONArray selects the list type; missing or object
            // data uses buildType.
            if (response.has("data")) {
                Object object = response.get("data");
                if (object != null && object instanceof JSONArray) {
                    isList = true;
                }
            }
            if (isList) {
                type = buildListType(iResponse);
            } else {
                type = buildType(iResponse);
            }
            ResponseBean responseBean = JSON.parseObject(response.toString(), type);
            notifySuccess(iResponse, responseBean);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            notifyError(iResponse, new ParseError());
        } catch (JSONException e) {
            e.printStackTrace();
            notifyError(iResponse, new ParseError());
        }
    }

    private void handleError(IResponse iResponse, VolleyError error) {
        notifyError(iResponse, error);
    }


    private <T> void notifyError(IResponse<T> iResponse, VolleyError error) {
        if (iResponse != null) {
            Pair<String, String> errorPair = ErrorMapper.toErrorPair(error);
            iResponse.onError(errorPair.first, errorPair.second);
        }
    }

    private <T> void notifySuccess(IResponse<T> iResponse, ResponseBean<T> responseBean) {
        if (iResponse != null) {
            T result = responseBean.data;
            iResponse.onSuccess(result);
        }
    }

    // Maps the app's method codes to Volley's Request.Method values
    private int toVolleyMethod(int method) {
        switch (method) {
            case 1:
                return Request.Method.GET;
            case 2:
                return Request.Method.POST;
            case 3:
                return Request.Method.PUT;
            case 4:
                return Request.Method.DELETE;
            // Unknown codes, including 0 from a builder whose get or post was never called, become
            // TRACE.
            default:
                return Request.Method.TRACE;
        }
    }

    @Override
    public <T> RequestExecutor execute(RequestConfig requestConfig, IResponse<T> iResponse) {
        // The tag is the url before resolveUrl, so it matches the builder's string rather than the
        // resolved address.
        requestQueue.add(new ApiJsonRequest(
                toVolleyMethod(requestConfig.getMethod()),
                resolveUrl(requestConfig.getUrl()),
                buildJsonBody(requestConfig.getParams()),
                mergeCommonParams(requestConfig.getHeaders()),
                requestConfig.getRetryPolicy(),
                jsonObject -> parseResponse(iResponse, jsonObject),
                error -> handleError(iResponse, error)
        )).setTag(requestConfig.getUrl());
        // Returns the executor so the caller can cancel through it, by the url the request was
        // built with.
        return this;

    }

    @Override
    public void cancelAll() {
        requestQueue.cancelAll(cancelAllFilter);
    }

    @Override
    public void cancel(String tag) {
        // Volley's cancelAll with an Object cancels the queued requests whose tag equals it.
        requestQueue.cancelAll(tag);
    }
}
