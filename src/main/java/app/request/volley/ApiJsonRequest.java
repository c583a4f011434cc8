/*
 * A Volley JSON-object request that sends its body as JSON, defaults to a single 10-second attempt
 * without retries, and treats any response lacking "success": true as a failure. Such a response
 * becomes a CommonServerError carrying its code, errorCode and msg, passed to the error listener
 * instead of the success listener. Caller headers are packed into one JSON string under
 * Authorization.
 */
package app.request.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import com.android.volley.VolleyError;
import com.google.volley.network.volley.CommonServerError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ApiJsonRequest extends JsonObjectRequest {
    private JSONObject body;
    private final HashMap<String, String> headers;

    public ApiJsonRequest(int type, String url, JSONObject body, HashMap<String, String> headers, RetryPolicy retryPolicy, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(type, url, body, listener, errorListener);
        this.headers = headers;
        this.body = body;
        // A null policy falls back to a 10000 ms timeout, 0 retries and a 0 backoff multiplier.
        setRetryPolicy(retryPolicy == null ? new DefaultRetryPolicy(10000, 0, 0) : retryPolicy);
    }

    private void setDefaultRetryPolicy() {
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
    }

    // A response without "success": true is turned into a server error
    @Override
    public void deliverResponse(JSONObject response) {
        if (response.optBoolean("success")) {
            super.deliverResponse(response);
        } else {
            // optInt gives 0 for a missing key, so a missing errorCode falls back to code: code
            // 500 with no errorCode yields errorCode 500.
            int code = response.optInt("code");
            int errorCode = response.optInt("errorCode");
            String msg = response.optString("msg");

            CommonServerError error = new CommonServerError(response.toString());
            error.setCode(code);
            error.setErrorCode(errorCode == 0 ? code : errorCode);
            error.setToastMsg(msg);
            deliverError(error);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    // Sends all headers as one JSON string in the Authorization header
    @Override
    public Map<String, String> getHeaders() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        if (headers != null) {
            Iterator<String> it = headers.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();

                try {
                    jsonObject.put(key, headers.get(key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The returned map holds only Authorization; headers {token: abc} give the value
        // {"token":"abc"}, and no headers give {}.
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", jsonObject.toString());
        return headerMap;
    }
}
