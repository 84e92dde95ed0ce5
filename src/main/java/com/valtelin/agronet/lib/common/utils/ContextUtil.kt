/*
 * Keeps one application context for the whole process: init must run first, otherwise getContext
 * throws NullPointerException.
 */
package com.valtelin.agronet.lib.common.utils

import android.content.Context

object ContextUtil {
    private var context: Context? = null

    /**
     * 初始化
     *
     * @param context 用于取得 applicationContext
     */
    fun init(context: Context) {
        // Storing the application context avoids keeping a passed Activity alive.
        ContextUtil.context = context.applicationContext
    }

    @JvmStatic
    fun getContext(): Context {
        if (context == null) {
            throw NullPointerException("you're not use ContextUtil.init")
        }
        return context!!
    }
}
