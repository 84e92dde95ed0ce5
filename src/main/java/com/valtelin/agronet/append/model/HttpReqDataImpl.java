/*
 * Adapts the shared request manager to the BaseCallback style: each GET or POST goes to the
 * factory's manager, and the raw response text or error message is forwarded unchanged.
 */
package com.valtelin.agronet.append.model;

import com.valtelin.agronet.append.factory.httprequest.HttpRequestManagerFactory;
import com.valtelin.agronet.append.factory.httprequest.abstracts.StringHttpRequestCallback;

import java.util.Map;

/**
 * Description: 网络请求接口的具体实现
 **/

public class HttpReqDataImpl implements IHttpReqData<String> {
    @Override
    public void getHttpData(String address, final BaseCallback<String> baseCallback) {
        HttpRequestManagerFactory.getRequestManager().getUrlBackStr(address, new StringHttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                // A null baseCallback is not checked here; it fails only when the response
                // arrives.
                baseCallback.onSuccess(result);
            }

            @Override
            public void onFailure(String errorMsg) {
                // Failures map to onError, on whatever thread the manager reports from.
                baseCallback.onError(errorMsg);
            }
        });
    }

    @Override
    public void postHttpData(String address, Map<String, String> params, final BaseCallback<String> baseCallback) {
        // Same forwarding as GET; params reach the manager as given.
        HttpRequestManagerFactory.getRequestManager().postUrlBackStr(address, params, new StringHttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                baseCallback.onSuccess(result);
            }

            @Override
            public void onFailure(String errorMsg) {
                baseCallback.onError(errorMsg);
            }
        });
    }
}
