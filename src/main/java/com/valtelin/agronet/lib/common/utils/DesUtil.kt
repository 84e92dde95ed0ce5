/*
 * Encrypts and decrypts strings with DES/ECB/PKCS5Padding and carries the ciphertext as unwrapped
 * Base64. decodeDes only recovers text that encodeDES produced with the same secret.
 */
package com.valtelin.agronet.lib.common.utils

import android.util.Base64
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

//默认加密密钥
private const val DEFAULT_SECRET = "SECRET00"

/**
 * Null or blank input yields "". Padding rounds up to the next multiple of 8 bytes and adds a
 * whole block when the input is already aligned: 5 bytes encrypt to 8 (12 Base64 chars), and 8
 * bytes encrypt to 16 (24 chars).
 */
fun String?.encodeDES(secret: String = DEFAULT_SECRET): String {
    if (this == null || isBlank()) return ""
    val secretKey = SecretKeySpec(secret.toByteArray(), "DES")
    // Cipher对象实际完成加密操作
    val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
    // 用以初始化，加密模式为Cipher.Encrypt_Mode
    cipher.init(Cipher.ENCRYPT_MODE, secretKey)
    val result = cipher.doFinal(toByteArray())
    return Base64.encodeToString(result, Base64.NO_WRAP)
}

@Throws(
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    BadPaddingException::class,
    IllegalBlockSizeException::class,
    NoSuchPaddingException::class
)
fun String?.decodeDes(secret: String = DEFAULT_SECRET): String {
    if (this == null || isBlank()) return ""
    // Malformed Base64 makes Base64.decode throw, and a mismatched key usually ends in a
    // BadPaddingException at doFinal.
    val decodeBytes = Base64.decode(this, Base64.NO_WRAP)
    val secretKey = SecretKeySpec(secret.toByteArray(), "DES")
    // Cipher对象实际完成解密操作
    val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
    // 用以初始化，解密模式为Cipher.DECRYPT_MODE
    cipher.init(Cipher.DECRYPT_MODE, secretKey)
    return String(cipher.doFinal(decodeBytes))
}

private val IV_BYTES = byteArrayOf(0x12, 0x34, 0x56, 0x78, 0x56, 0x34, 0x12, 0x34)
