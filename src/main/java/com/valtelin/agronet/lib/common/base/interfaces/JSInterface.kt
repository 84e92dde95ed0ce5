/*
 * Exposes two methods to page JavaScript in a WebView: one opens a URL in BaseX5WebViewActivity,
 * the other hands a phone string to callPhone. Both act through the context given at construction.
 */
package com.valtelin.agronet.lib.common.base.interfaces

import android.content.Context
import android.webkit.JavascriptInterface

import com.valtelin.agronet.lib.common.base.activity.BaseX5WebViewActivity
import com.valtelin.agronet.lib.common.utils.L
import com.valtelin.agronet.lib.common.utils.callPhone

class JSInterface
/**
 * 初始化并传入一个上下文信息，以便打开其它视图
 *
 * @param context 相当于Activity的上下文
 */
(
        /**
         * 使用Activity的上下文信息
         */
        private val context: Context) {

    /**
     * 打开新的WebView，打开对应的链接
     *
     * @param disclaimerWebUrl 需要打开的网页 URL
     */
    @JavascriptInterface
    @Suppress("UNUSED")
    fun goRules(disclaimerWebUrl: String) {
        BaseX5WebViewActivity.start(context, url = disclaimerWebUrl)
    }

    // Called from page script with the phone string exactly as the page sends it, and no format
    // check is done here.
    @JavascriptInterface
    @Suppress("UNUSED")
    fun phoneTome(phone: String) {
        L.e("我被js调用了，参数是 = $phone")
        context.callPhone(phone)
    }
}
