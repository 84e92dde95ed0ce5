/*
 * Extension functions turn a nullable string into Base64 without line breaks and back, returning
 * an empty string for null, empty or failing input.
 */
package com.valtelin.agronet.lib.common.utils

import android.util.Base64

/**
 * 字符串转base64
 */
fun String?.encodeBase64(): String {
    if (this.isNullOrEmpty()) {
        return ""
    }
    return try {
        // Both directions use UTF-8 bytes.
        Base64.encodeToString(this.toByteArray(), Base64.NO_WRAP)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * base64转字符串
 */
fun String?.decodeBase64(): String {
    if (this.isNullOrEmpty()) {
        return ""
    }
    return try {
        String(Base64.decode(this.toByteArray(), Base64.NO_WRAP))
    } catch (e: Exception) {
        ""
    }
}
