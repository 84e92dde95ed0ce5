/*
 * Turns a server-level expired-login reply into an exception. Each response body is read without
 * being consumed and parsed as HttpResponse. Code 1001 maps to STATUE_NEED_LOGIN and makes
 * intercept throw NeedLoginException, which HttpSubscriber handles by calling AppManager.relogin.
 * Every other code, and a null or blank body, returns the response unchanged.
 */
package com.valtelin.agronet.lib.common.http.interceptor

import com.google.gson.Gson
import com.valtelin.agronet.lib.common.http.NeedLoginException
import com.valtelin.agronet.lib.common.model.HttpResponse
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.nio.charset.Charset

/**
 * 拦截器，根据返回code判断是否为未登录状态，主要防止token失效
 */
class TokenInterceptor : Interceptor {
    companion object {
        private val STATUS_OK = 0 //接口正常返回
        private val STATUE_NEED_LOGIN = -1 //token已过期，需要重新登录
        private val STATUE_UNKNOWN = -999 //未知状态
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (getStatus(response) == STATUE_NEED_LOGIN) {
            throw NeedLoginException()
        } else {
            return response
        }
    }

    private fun getStatus(response: Response?): Int {
        val json = toJson(response)
        when {
            // A missing or blank body has no code to check and passes through.
            json == null || json.isBlank() -> return STATUE_UNKNOWN
            else -> {
                // A body that is not valid JSON makes Gson throw here, so the exception replaces
                // the response.
                val http = Gson().fromJson(json, HttpResponse::class.java)
                when (http.code) {
                    0 -> return STATUS_OK
                    1001 -> return STATUE_NEED_LOGIN
                    else -> return STATUE_UNKNOWN
                }
            }
        }
    }

    private fun toJson(response: Response?): String? {
        if (response != null) {
            val body = response.body
            // Requesting Long.MAX_VALUE buffers the whole body in memory. Reading a clone of that
            // buffer leaves the original bytes for later readers.
            body?.source()?.request(Long.MAX_VALUE)
            val buffer = body?.source()?.buffer
            var charset: Charset = Charsets.UTF_8
            val contentType = body?.contentType()
            if (contentType != null) {
                // Falls back to UTF-8 when the content type declares no charset.
                charset = contentType.charset(Charsets.UTF_8) ?: Charsets.UTF_8
            }
            val string = buffer?.clone()?.readString(charset)
            return string
        }
        return null
    }
}
