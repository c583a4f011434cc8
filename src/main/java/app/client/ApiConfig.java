/*
 * Holds static client settings: a fixed base address that buildUrl prefixes to a path, a
 * process-wide token that setToken stores and getToken reads, a fixed set of common request
 * parameters, and a private signing helper. The token is a plain static field with no
 * synchronization, so readers see whatever was last set. getToken maps null or empty to an empty
 * string, so its result can go into a request without a null check.
 */
package app.client;

import android.content.Context;
import android.text.TextUtils;

import app.core.network.util.Encoder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiConfig {


    /**
     * Joins the four values into a query-style string in fixed order, URL-encodes the whole string
     * as UTF-8, then passes it to Encoder.encode; for example prdId a, deviceId b, timestamp 5 and
     * key k give prdId=a&deviceId=b&timestamp=5&key=k, whose '=' and '&' become %3D and %26 before
     * encoding.
     */
    private static String sign(String prdId, String deviceId, long timestamp, String key) {
        try {
            String plain = "prdId=" + prdId + "&deviceId=" + deviceId + "&timestamp=" + timestamp + "&key=" + key;
            return Encoder.encode(URLEncoder.encode(plain, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        // Reached only when UTF-8 encoding throws, so the caller gets null instead of an
        // exception.
        return null;
    }

    private static String token;

    public static String getToken() {
        return TextUtils.isEmpty(token) ? "" : token;
    }

    public static String getBaseUrl() {
        return "https://tool.example";
    }


    public static void setToken(String token) {
        ApiConfig.token = token;
    }

    // Fixed common request parameters; the context is not consulted.
    public static JSONObject getCommonParams(Context context) {
        // Parsed again on every call, so each caller gets its own JSONObject and can add or change
        // keys without affecting other callers.
        JSONObject params = JSON.parseObject("{\n" +
                "    \"prdId\":\"YOUR_PRD_ID\",\n" +
                "    \"prdid\":\"YOUR_PRD_ID\",\n" +
                "    \"signatureD\":\"YOUR_SIGNATURE_D\",\n" +
                "    \"timestamp\":1700127450163,\n" +
                "    \"signature\":\"YOUR_SIGNATURE\",\n" +
                "    \"adPlatform\":\"android\",\n" +
                "    \"platform\":\"android\",\n" +
                "    \"version\":\"2.35.1.2.2\",\n" +
                "    \"versionCode\":23512,\n" +
                "    \"appVesion\":\"1.0.3\",\n" +
                "    \"appVersion\":\"1.0.3\",\n" +
                "    \"appVersionCode\":103,\n" +
                "    \"cversion\":\"103\",\n" +
                "    \"cversionname\":\"1.0.3\",\n" +
                "    \"sysVersion\":\"13\",\n" +
                "    \"sys\":\"13\",\n" +
                "    \"phoneType\":\"Mi 10\",\n" +
                "    \"brand\":\"Xiaomi\",\n" +
                "    \"activityChannel\":\"94\",\n" +
                "    \"currentChannel\":\"94\",\n" +
                "    \"channel\":\"94\",\n" +
                "    \"mobileName\":\"Mi 10\",\n" +
                "    \"startFrom\":\"index\",\n" +
                "    \"token\":\"\",\n" +
                "    \"access_token\":\"\",\n" +
                "    \"ooid\":\"YOUR_OOID\",\n" +
                "    \"networkType\":\"WIFI\",\n" +
                "    \"romVersionName\":\"xiaomi-V14.0.2.0.TJBCNXM\",\n" +
                "    \"packageName\":\"com.barter.gtsadvent\",\n" +
                "    \"unimportantId\":\"YOUR_UNIMPORTANT_ID\",\n" +
                "    \"noahVersionName\":\"6.1.7\",\n" +
                "    \"noahVersionCode\":617,\n" +
                "    \"pversionCode\":1\n" +
                "}");
        return params;
    }


    public static String buildUrl(String uri) {
        return getBaseUrl() + uri;
    }
}
