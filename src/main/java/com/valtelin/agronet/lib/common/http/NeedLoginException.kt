package com.valtelin.agronet.lib.common.http

/**
 *  Description: 需要登陆
 */
class NeedLoginException @JvmOverloads constructor(msg: String = "") : Exception(msg)
