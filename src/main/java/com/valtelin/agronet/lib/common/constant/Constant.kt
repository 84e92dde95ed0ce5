package com.valtelin.agronet.lib.common.constant

/**
 * App-wide switches.
 */
object Constant {
    /**
     * Debug build: ARouter debug, OkHttp body logging, the test host and L logging.
     */
    const val IS_DEBUG: Boolean = false
}
