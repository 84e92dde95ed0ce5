/*
 * Prepares each request and records the server clock from each response. Offline, the request is
 * switched to FORCE_CACHE; online, POST form bodies are rebuilt field by field. After the call,
 * the time is taken from the qian_resp JSON header or the systime header, or else the stored value
 * is kept, and the result is written to Profile.systemTime. As the first application interceptor
 * in HttpClient's default chain, it sees each response last, after the other interceptors have
 * handled it.
 */
package com.valtelin.agronet.lib.common.http.interceptor

import com.google.gson.Gson
import com.valtelin.agronet.lib.common.isNotBlank
import com.valtelin.agronet.lib.common.preference.Profile
import com.valtelin.agronet.lib.common.utils.L
import com.valtelin.agronet.lib.common.utils.NetworkUtil
import okhttp3.CacheControl
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 请求拦截器 重新组装POST请求，并从响应头同步服务器时间
 */
class HttpInterceptor : Interceptor {
    companion object {
        private val TAG = "HttpInterceptor"
        private val GET = "GET"
        private val POST = "POST"
        private val HEADER_QIAN = "qian_resp"
        private val HEADER_SYS_TIME = "systime"
        private val HEADER_SERVICE_TIME = "systime"
    }


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if(!NetworkUtil.isAvailable()){
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }else {
            if (POST.equals(request.method, true)) {
                //POST参数添加到body中。
                request = rebuildRequestByPOST(request)
            } else if (GET.equals(request.method, true)) {
                request = rebuildRequestByGET(request)
            }
        }

        val response = chain.proceed(request)

        //获取服务器时间 [[qian_resp]] 中的serviceTime，否则从header 中获取。
        //然后更新到 SystemTime中
        var time: Long
        if (response.header(HEADER_QIAN).isNotBlank()) {
            val qian = Gson().fromJson(response.header(HEADER_QIAN), HeaderQian::class.java)
            // serviceTime wins only when it is positive; otherwise sysTime is used even if it is
            // zero, so {"serviceTime":0,"sysTime":1500} gives 1500. A header that is not valid
            // JSON makes Gson throw.
            time = if (qian.serviceTime > 0) qian.serviceTime else qian.sysTime
        } else if (response.header(HEADER_SYS_TIME).isNotBlank()) {
            // toLong throws NumberFormatException for a non-numeric header, and that exception
            // leaves intercept without returning a response.
            time = response.header(HEADER_SYS_TIME)!!.toLong()
        } else if (response.header(HEADER_SERVICE_TIME).isNotBlank()) {
            time = response.header(HEADER_SERVICE_TIME)!!.toLong()
        } else {
            time = Profile.systemTime
        }
        Profile.systemTime = time
        L.i(TAG, "here is system time ============= " + Profile.systemTime)
        return response
    }

    /**
     * POST请求 重新组装请求参数
     */
    private fun rebuildRequestByPOST(original: Request): Request {
        var newFormBody: FormBody.Builder? = null
        val oldFormBody = original.body
        if (oldFormBody is FormBody) {
            newFormBody = FormBody.Builder()
            // For a form of size 2 the range is 0..1. An empty form gives 0..-1, so no fields are
            // copied and an empty form body is posted.
            for (i in 0..oldFormBody.size - 1) {
                newFormBody!!.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i))
            }
        }

        // The new builder keeps the original headers.
        val requestBuilder = original.newBuilder()

        // A null body, or one that is not a FormBody, stays on the request unchanged.
        return if (newFormBody != null) requestBuilder.post(newFormBody.build()).build() else requestBuilder.build()
    }

    /**
     * GET请求 重新组装请求参数
     */
    private fun rebuildRequestByGET(original: Request): Request {
        return original
    }

    /**
     * 服务器时间对象
     */
    private inner class HeaderQian {
        var serviceTime: Long = 0
        var sysTime: Long = 0
    }


}
