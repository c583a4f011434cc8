/*
 * A VolleyError that also carries the reply's code, errorCode and a message to show, all set after
 * construction. Only code can be read back through a getter.
 */
package com.google.volley.network.volley;

import com.android.volley.VolleyError;

/**
 * A reply the server marked as failed ("success" not true).
 */
public class CommonServerError extends VolleyError {
    private int code;
    private int errorCode;
    private String toastMsg;

    public CommonServerError(String message) {
        super(message);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }
}
