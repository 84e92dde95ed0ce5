/*
 * Supplies the one request manager every caller shares. Each manager sits in its own holder class,
 * whose static field is built once, when that holder is first used.
 */
package com.valtelin.agronet.append.factory.httprequest;

import com.valtelin.agronet.append.factory.httprequest.impls.OKHttpRequestManager;
import com.valtelin.agronet.append.factory.httprequest.impls.SystemHttpRequestManager;
import com.valtelin.agronet.append.factory.httprequest.interfaces.IHttpRequestManager;

/**
 * Description: 请求管理类的工厂类，可统一切换请求方式
 **/

public class HttpRequestManagerFactory {

    private static class HttpRequestManagerFactoryInner4SystemHttp {
        private final static SystemHttpRequestManager INSTANCE = new SystemHttpRequestManager();
    }

    private static class HttpRequestManagerFactoryInner4OKHttp {
        private final static OKHttpRequestManager INSTANCE = new OKHttpRequestManager();
    }

    public static IHttpRequestManager getRequestManager() {
        // Always the OKHttp holder, so each caller gets the same object back.
        return HttpRequestManagerFactoryInner4OKHttp.INSTANCE ;
    }
}
