/*
 * Turns a raw response string into a T on the delivering thread, then passes that T to
 * OnSuccessOnUI through ThreadTool.runOnUiThread; failures go straight to OnError.
 */
package com.valtelin.agronet.append.factory.httprequest.abstracts;

import com.valtelin.agronet.append.factory.httprequest.interfaces.IHttpRequestCallback;
import com.valtelin.agronet.append.tool.ThreadTool;

/**
 * Description: gson 解析的上层实现类
 **/

public abstract class GsonHttpRequestCallback<T> implements IHttpRequestCallback {
    @Override
    public void onSuccess(String result) {
        // Parsing finishes before the post, so OnSuccessOnUI always receives the already-built
        // value.
        final T data = OnSuccess(result);
        ThreadTool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnSuccessOnUI(data);
            }
        });
    }

    @Override
    public void onFailure(String errorMsg) {
        // Unlike success, the error is not moved to the UI thread.
        OnError(errorMsg);
    }

    /**
     * 去gson 转换成 T对象，同时存入集合或者其他可操作对象中
     * @param result
     * @return
     */
    public abstract T OnSuccess(String result);

    /**
     * UI线程中
     * 将集合中的存入面板
     * @param t
     */
    public abstract void OnSuccessOnUI(T t);

    /**
     * 错误提示
     * @param errorMsg
     */
    public abstract void OnError(String errorMsg);
}
