/*
 * Computes an MD5 hex string for a string that may be null.
 */
package com.valtelin.agronet.lib.common.utils

import java.security.MessageDigest

/**
 * 字符串转 MD5（UTF-8 字节，32 位小写十六进制）
 */
fun String?.encodeMD5(): String {
    // Null gives an empty string, not the digest of any input.
    if (this == null) {
        return ""
    }
    val digest = MessageDigest.getInstance("MD5").digest(this.toByteArray(Charsets.UTF_8))
    return digest.joinToString("") { "%02x".format(it) }
}
