/*
 * Adjusts caching for GET requests only; any other method passes through unchanged. When
 * NetworkUtil reports no network, the request is sent to OkHttp's cache only and the response's
 * cache headers are replaced. Otherwise the request is forced to the network and the response is
 * marked cacheable for a day. In HttpClient's default chain it runs after HttpInterceptor, which
 * has already set FORCE_CACHE when offline.
 */
package com.valtelin.agronet.lib.common.http.interceptor

import com.valtelin.agronet.lib.common.utils.NetworkUtil
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 拦截器，缓存策略
 *
 * <p>
 * 1. POST，PUT等请求方式不用缓存 </br>
 * 2. 有网络直接从服务器拿数据 </br>
 * 3. 没网络，然后去缓存拿数据 </br>
 */
class CacheInterceptor : Interceptor {
    companion object {
        private val CACHE_CONTROL = "Cache-Control"
        private val METHOD_GET = "GET"
        private val PRAGMA = "Pragma"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The method match ignores case, so "get" is treated as GET too.
        if (!METHOD_GET.equals(request.method, ignoreCase = true)) {
            return chain.proceed(chain.request())
        }

        return if (!NetworkUtil.isAvailable()) {
            //无网络下强制使用缓存
            var newRequest = request.newBuilder()
                    .removeHeader(CACHE_CONTROL)
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build()
            // With FORCE_CACHE, OkHttp answers from the cache alone and returns a 504 response
            // when nothing cached can satisfy the request.
            val orignalResponse = chain.proceed(newRequest)

            val cacheHeaderValue = "public, only-if-cached, max-stale=2419200"
            orignalResponse.newBuilder()
                    .removeHeader(CACHE_CONTROL)
                    .removeHeader(PRAGMA)
                    .header(CACHE_CONTROL, cacheHeaderValue)
                    .build()
        } else {
            //有网络时总是走网络
            val response = chain.proceed(
                    request.newBuilder()
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build()
            )

            //替换服务器返回的缓存头，缓存一天
            response.newBuilder()
                    .removeHeader(CACHE_CONTROL)
                    .removeHeader(PRAGMA)
                    .header(CACHE_CONTROL, "public,max-age=" + 60 * 60 * 24)
                    .build()
        }
    }
}
