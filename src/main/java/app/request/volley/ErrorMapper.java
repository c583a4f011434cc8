/*
 * Turns a VolleyError into a pair of string code and message for callbacks. Server business errors
 * carry their code field (not errorCode); timeout, parse, auth and network errors get fixed codes
 * from ResultCodes with user-facing messages; a plain ServerError gets the HTTP status and an
 * empty message. Any other type yields two empty strings.
 */
package app.request.volley;

import android.util.Pair;

import app.client.code.ResultCodes;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.volley.network.volley.CommonServerError;

public class ErrorMapper {

    public static Pair<String, String> toErrorPair(VolleyError error) {
        String code = "";
        String message = "";
        if (error instanceof CommonServerError) {
            CommonServerError serverError = ((CommonServerError) error);
            // Appending an empty string turns the int code into text, so 403 becomes "403".
            code = serverError.getCode() + "";
            message = serverError.getMessage();
        } else if (error instanceof TimeoutError) {
            code = ResultCodes.CODE_1010;
            message = "连接服务器超时，请稍后重试";
        } else if (error instanceof ParseError) {
            code = ResultCodes.CODE_1020;
            message = "数据错误，请稍后重试";
        } else if (error instanceof AuthFailureError) {
            code = ResultCodes.CODE_1030;
            message = "认证失败，请稍后重试";
        } else if (error instanceof NetworkError) {
            code = ResultCodes.CODE_1040;
            message = "网络异常，请稍后重试";
        } else if (error instanceof ServerError) {
            code = String.valueOf(error.networkResponse.statusCode);
        }
        return new Pair<>(code, message);
    }
}
