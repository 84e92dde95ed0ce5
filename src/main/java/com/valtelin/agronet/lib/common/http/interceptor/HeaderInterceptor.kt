/*
 * Adds three headers to every outgoing request before passing it on: a version string and the
 * device id, each passed through encodeBase64, and a constant device type of "1".
 */
package com.valtelin.agronet.lib.common.http.interceptor

import com.valtelin.agronet.lib.common.utils.DeviceUtil
import com.valtelin.agronet.lib.common.utils.encodeBase64
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 头文件拦截器，统一在header里添加参数
 */
class HeaderInterceptor : Interceptor {
    companion object {
        private val KEY_VERSION = "version"
        private val KEY_UUID = "uuid"
        private val KEY_DEVICE_TYPE = "deviceType"
        private val VALUE_DEVICE_TYPE = "1"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()

        // addHeader appends rather than replaces, so a request that already carries one of these
        // names ends up with two values.
        builder.addHeader(KEY_VERSION, "4.0.0".encodeBase64())
                .addHeader(KEY_UUID, DeviceUtil.getDeviceId().encodeBase64())
                .addHeader(KEY_DEVICE_TYPE, VALUE_DEVICE_TYPE)
        return chain.proceed(builder.build())
    }
}
