/*
 * Result callback for a request: onErr on failure, onDone with the response.
 */
package com.valtelin.agronet.activity.login;

public interface AgReqCallback<T> {

    void onErr();

    void onDone(T response);
}
