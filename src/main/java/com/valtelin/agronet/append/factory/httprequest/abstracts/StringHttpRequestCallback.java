package com.valtelin.agronet.append.factory.httprequest.abstracts;

import com.valtelin.agronet.append.factory.httprequest.interfaces.IHttpRequestCallback;

/**
 * Description: 字符串请求的上层实现类
 **/

public abstract class StringHttpRequestCallback implements IHttpRequestCallback {
}
