package com.valtelin.agronet.lib.common.http.cookie

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.valtelin.agronet.lib.common.isNotBlank
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Cookie store backed by SharedPreferences, with an in-memory cache per host.
 */
class PersistentCookieStore(context: Context) {

    /**
     * User preference
     */
    private val userPreference: SharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)

    /**
     * Cookies cache
     */
    private val cookies: MutableMap<String, ConcurrentHashMap<String, okhttp3.Cookie>> = LinkedHashMap()

    /**
     * Preferences are read as host keys holding comma-joined cookie names. Each name in turn keys
     * a hex-encoded serialized cookie.
     */
    init {// Load any previously stored cookies into the store
        for ((key, value) in userPreference.all) {
            // Only String entries are considered. Names with no stored value, or whose value fails
            // to decode, are skipped.
            if (value is String) {
                val cookieNames: List<String> = value.split(",")
                for (name in cookieNames) {
                    val encodedCookie: String? = userPreference.getString(name, null)
                    encodedCookie?.run {
                        decodeCookie(encodedCookie)?.let{
                            if (!cookies.containsKey(key)) cookies[key] = ConcurrentHashMap()
                            cookies[key]?.put(name, it)
                        }
                    }
                }
            }
        }
    }

    fun add(url: HttpUrl, cookie: Cookie) {
        val name: String = cookie.name + "@" + cookie.domain
        // Cache cookies that have not expired, otherwise drop the cached entry
        if (cookie.expiresAt >= System.currentTimeMillis()) {
            if (!cookies.containsKey(url.host)) {
                cookies[url.host] = ConcurrentHashMap()
            }
            cookies[url.host]?.put(name, cookie)
        } else {
            if (cookies.containsKey(url.host)) {
                cookies[url.host]?.remove(name)
            }
        }

        // Save cookie into persistent store
        val editor: SharedPreferences.Editor = userPreference.edit()
        if (cookies[url.host] != null) {
            // Rewrites the host entry with the cache's current name set, joined by commas.
            editor.putString(url.host, TextUtils.join(",", cookies[url.host]!!.keys))
        }
        // The serialized cookie is written under its name whether or not it stays in the cache.
        editor.putString(name, encodeCookie(SerializableCookie(cookie)))
        editor.apply()
    }

    operator fun get(url: HttpUrl): MutableList<Cookie> {
        val ret = ArrayList<Cookie>()
        // Returns a new list; a host with nothing cached yields an empty list.
        if (cookies.containsKey(url.host)) cookies[url.host]?.values?.let {
            ret.addAll(it)
        }
        return ret
    }

    /**
     * Using some super basic byte array &lt;-&gt; hex conversions so we don't
     * have to rely on any large Base64 libraries.
     *
     * @param bytes byte array to be converted
     * @return string containing hex values
     */
    private fun byteArrayToHexString(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (element in bytes) {
            // Masking keeps negative bytes in 0..255, e.g. -1 becomes 255, giving "ff".
            val v: Int = element.toInt() and 0xff
            // Pads single digits so every byte takes two characters, e.g. 10 becomes "0a".
            if (v < 16) {
                sb.append('0')
            }
            sb.append(Integer.toHexString(v))
        }
        return sb.toString().toUpperCase(Locale.getDefault())
    }

    /**
     * Converts hex values from strings to byte array
     *
     * @param hexString string of hex-encoded values
     * @return decoded byte array
     */
    private fun hexStringToByteArray(hexString: String): ByteArray {
        val len: Int = hexString.length
        // An odd length throws when reading hexString[i + 1] on the last pair. That is caught and
        // leaves the bytes decoded so far.
        val data = ByteArray(len / 2)
        try {
            var i = 0
            while (i < len) {
                // Example: "3F" gives (3 shl 4) + 15 = 63. A non-hex character makes digit return
                // -1 instead of throwing.
                data[i / 2] = ((Character.digit(hexString[i], 16) shl 4) + Character.digit(hexString[i + 1], 16)).toByte()
                i += 2
            }
        } catch (e: Exception) {
            // keep the bytes decoded so far
        }
        return data
    }

    /**
     * Serializes Cookie object into String
     *
     * @param cookie cookie to be encoded, can be null
     * @return cookie encoded as String
     */
    private fun encodeCookie(cookie: SerializableCookie?): String {
        val outputStream = ByteArrayOutputStream()
        // Returns "" on failure, which decodeCookie treats as no cookie.
        try { ObjectOutputStream(outputStream).writeObject(cookie) } catch (e: IOException) { return "" }
        return byteArrayToHexString(outputStream.toByteArray())
    }

    /**
     * Returns cookie decoded from cookie string
     *
     * @param cookieString hex-encoded serialized cookie
     * @return decoded cookie or null if the string is blank or an exception occurred
     */
    private fun decodeCookie(cookieString: String): Cookie? {
        var cookie: Cookie? = null
        if (cookieString.isNotBlank()) {
            val bytes = hexStringToByteArray(cookieString)
            val byteArrayInputStream = ByteArrayInputStream(bytes)
            // Any failure while reading yields null. Objects other than SerializableCookie are
            // ignored.
            runCatching { ObjectInputStream(byteArrayInputStream).readObject() }.onSuccess { if (it is SerializableCookie) cookie = it.getCookie() }
        }
        return cookie
    }

}
