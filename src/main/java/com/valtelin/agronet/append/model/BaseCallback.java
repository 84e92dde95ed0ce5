/*
 * Reports the outcome of a data request: an error message or typed data.
 */
package com.valtelin.agronet.append.model;

/**
 * Description: 做数据处理的回调接口
 **/

public interface BaseCallback<D> {
    void onError(String errorMsg) ;
    void onSuccess(D data) ;
}
