package com.valtelin.agronet.append.factory.httprequest.interfaces;

/**
 * Description: 网络请求的回调
 **/

public interface IHttpRequestCallback {
    /**
     * 请求失败的回调
     *
     * @param errorMsg
     */
    void onFailure(String errorMsg);

    /**
     * 访问回来的数据
     *
     * @param result
     */
    void onSuccess(String result);

}
