/*
 * Wraps KLog so that each log call is dropped unless isDebug is on and the message is non-null.
 * isDebug starts from Constant.IS_DEBUG and can be switched at run time with setDebug. Overloads
 * without a tag log under "Log".
 */
package com.valtelin.agronet.lib.common.utils

import com.socks.library.KLog
import com.valtelin.agronet.lib.common.constant.Constant

object L {

    /**
     * This flag is held in the singleton, so setDebug affects every later call in the process.
     */
    private var isDebug: Boolean = Constant.IS_DEBUG
    private const val TAG = "Log"

    @JvmStatic
    fun setDebug(isDebug: Boolean) {
        this.isDebug = isDebug
    }

    @JvmStatic
    fun i(log: String?) = i(TAG, log)

    @JvmStatic
    fun i(tag: String, log: String?) {
        if (log == null) return
        if (isDebug) {
            KLog.i(tag, log)
        }
    }

    @JvmStatic
    fun e(log: String?, e: Throwable? = null) = e(TAG, log, e)

    @JvmStatic
    fun e(tag: String = TAG, log: String?, e: Throwable? = null) {
        if (log == null) return
        if (isDebug) {
            // The throwable is passed on only when present, which picks the KLog.e overload with
            // or without it.
            if (e == null) {
                KLog.e(tag, log)
            } else {
                KLog.e(tag, log, e)
            }
        }
    }

    @JvmStatic
    fun w(log: String?) = w(TAG, log)

    @JvmStatic
    fun w(tag: String = TAG, log: String?) {
        if (log == null) return
        if (isDebug) {
            KLog.w(tag, log)
        }
    }


    @JvmStatic
    fun d(log: String?) = d(TAG, log)

    @JvmStatic
    fun d(tag: String, log: String?) {
        if (log == null) return
        if (isDebug) {
            KLog.d(tag, log)
        }
    }

    @JvmStatic
    fun json(json: String?) = json(TAG, json)

    @JvmStatic
    fun json(tag: String, json: String?) {
        if (json == null) return
        if (isDebug) {
            KLog.json(tag, json)
        }
    }

}
