package com.valtelin.agronet.append.model;

import java.util.Map;

/**
 * Description: 网络请求接口
 **/

public interface IHttpReqData<D> {
    /**
     * GET 网络访问
     * @param address
     */
    void getHttpData(String address, BaseCallback<D> baseCallback ) ;

    /**
     * POST 网络访问
     * @param address
     * @param params 参数
     */
    void postHttpData(String address, Map<String, String> params, BaseCallback<D> baseCallback ) ;
}
