/*
 * Persists OkHttp cookies: every cookie from a response goes into a PersistentCookieStore under
 * the response URL, and each request sends what the store returns for its URL.
 */
package com.valtelin.agronet.lib.common.http.cookie

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * OkHttp 的 CookieJar，Cookie 保存在 [PersistentCookieStore] 中
 */
class CookieManager(context: Context) : CookieJar {

    private val cookieStore = PersistentCookieStore(context)

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        for (cookie in cookies) {
            cookieStore.add(url, cookie)
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> = cookieStore[url]
}
