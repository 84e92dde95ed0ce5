/*
 * head and params take string maps and return T; execute yields a Result directly, while enqueue
 * reports through an HttpCallBack instead.
 */
package com.valtelin.agronet.http;

import java.util.Map;

interface IRequest<T> {
    void enqueue(HttpCallBack callBack);

    Result execute();

    T head(Map<String, String> head);

    T params(Map<String, String> params);
}
