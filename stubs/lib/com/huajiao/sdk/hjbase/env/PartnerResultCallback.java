// Stand-in for the Huajiao live SDK (com.huajiao.sdk): the answer of an SDK call.
package com.huajiao.sdk.hjbase.env;

public interface PartnerResultCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String message);
}
