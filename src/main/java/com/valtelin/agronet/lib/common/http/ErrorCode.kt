/*
 * Groups response code constants as compile-time ints, usable in when branches.
 */
package com.valtelin.agronet.lib.common.http

object ErrorCode {

    /**
     * 请求成功!
     */
    const val CODE_SUCCESS = 0

    /**
     * 登录信息过期，请重新登录
     */
    const val TOKEN_EXPIRED = 1001

}
