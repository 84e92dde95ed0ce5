/*
 * Builds the OkHttpClient used by Retrofit, wiring in cookies, timeouts, logging and the
 * interceptor chains. Application interceptors run in array order, so by default HttpInterceptor
 * sees the request first and TokenInterceptor last, and responses travel back in reverse order.
 * Each call builds a new client with its own CookieManager.
 */
package com.valtelin.agronet.lib.common.http.retrofit

import com.valtelin.agronet.lib.common.constant.Constant
import com.valtelin.agronet.lib.common.http.cookie.CookieManager
import com.valtelin.agronet.lib.common.http.interceptor.CacheInterceptor
import com.valtelin.agronet.lib.common.http.interceptor.HeaderInterceptor
import com.valtelin.agronet.lib.common.http.interceptor.HttpInterceptor
import com.valtelin.agronet.lib.common.http.interceptor.TokenInterceptor
import com.valtelin.agronet.lib.common.utils.ContextUtil
import com.valtelin.agronet.lib.common.utils.L
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

/**
 * 获取 Okhttp
 */
object HttpClient {

    /**
     * 获取 Okhttp
     * @param networkInterceptors 自定义 NetworkInterceptor
     * @param interceptors 自定义 interceptor
     */
    fun create(networkInterceptors: Array<Interceptor>? = null, interceptors: Array<Interceptor>? = arrayOf(HttpInterceptor(), CacheInterceptor(), HeaderInterceptor(), TokenInterceptor())): OkHttpClient {
        val builder = OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .cookieJar(CookieManager(ContextUtil.getContext()))
        val loggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                L.i("网络请求响应", message)
            }
        })
        // Bodies are logged only when Constant.IS_DEBUG is set; otherwise the logger is installed
        // but writes nothing.
        loggingInterceptor.level = if (Constant.IS_DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        // Added before any custom network interceptors, so it logs requests before they change
        // them and logs responses after they have processed them.
        builder.addNetworkInterceptor(loggingInterceptor)
        if (networkInterceptors != null) {
            for (networkInterceptor in networkInterceptors) {
                builder.addNetworkInterceptor(networkInterceptor)
            }
        }
        // Passing an array replaces the default four interceptors entirely. Passing null leaves
        // the client with no application interceptors.
        if (interceptors != null) {
            for (i in interceptors.indices) {
                builder.addInterceptor(interceptors[i])
            }
        }
        return builder.build()
    }
}
