package com.valtelin.agronet.lib.common.http.retrofit

import java.util.HashMap

/**
 * 请求辅助类，用于 POST GET PUT DELETE 请求参数封装
 */
object RequestHelper {

    fun getPublicParams(): MutableMap<String, String>{
        // A new empty map is returned on every call, so callers can add entries without affecting
        // each other.
        val params: MutableMap<String, String> = HashMap()

        return params
    }
}
