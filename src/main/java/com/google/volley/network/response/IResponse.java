/*
 * Callers implement one method for the parsed result and one for an error code and message.
 */
package com.google.volley.network.response;

/**
 * Result callback of a request; the code comes from ErrorMapper.
 */
public interface IResponse<T> {
    void onSuccess(T result);

    void onError(String code, String msg);
}
