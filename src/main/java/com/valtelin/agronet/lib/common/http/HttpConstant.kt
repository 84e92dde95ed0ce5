/*
 * Picks the API host on each getHost call from Constant.IS_DEBUG: the test host when true,
 * otherwise the business host.
 */
package com.valtelin.agronet.lib.common.http

import com.valtelin.agronet.lib.common.constant.Constant

object HttpConstant {

    private const val HOST_API_TEST = "http://api.example/"
    private const val HOST_API_BUSINESS = "http://api.example/"

    fun getHost(): String {
         return if (Constant.IS_DEBUG)  HOST_API_TEST else HOST_API_BUSINESS
    }


}
