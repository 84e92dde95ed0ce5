/*
 * Contract for GET and POST requests whose text result or error comes back through a callback.
 */
package com.valtelin.agronet.append.factory.httprequest.interfaces;

import java.util.Map;

/**
 * Description: 网络请求接口
 **/

public interface IHttpRequestManager {

    void getUrlBackStr(String address, IHttpRequestCallback callback ) ;
    void postUrlBackStr(String address, Map<String, String> params, IHttpRequestCallback callback ) ;
}
