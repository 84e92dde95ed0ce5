/*
 * Receives an HTTP call's outcome: an error code with message, or the response text.
 */
package com.valtelin.agronet.http;

public interface HttpCallBack {
    void onError(int code, String err);

    void onResponse(String result);
}
