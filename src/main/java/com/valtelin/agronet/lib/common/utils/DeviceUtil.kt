/*
 * Builds a device identifier by joining the Android ID, the Build.SERIAL value and a UUID derived
 * from Build fields and the serial. It hashes the joined text with SHA-1 and returns the digest as
 * uppercase hex. Each source swallows its own exceptions. If hashing yields nothing, a random
 * dash-free UUID is returned instead, and that value differs on every call.
 */
package com.valtelin.agronet.lib.common.utils

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

/** 获取设备唯一标识相关 */
@SuppressLint("HardwareIds")
object DeviceUtil {

    /** 获取设备id */
    fun getDeviceId(): String {
        // Parts are joined as androidId|serial|uuid, and empty ones are skipped. A SHA-1 digest is
        // 20 bytes, so a successful result is 40 hex characters.
        return StringBuilder().let {
            val androidId = getAndroidId()
            val serialId = getSERIAL()
            val uuid = getDeviceUUID().replace("-", "")
            if (androidId.isNotEmpty()) {
                it.append(androidId)
                it.append("|")
            }
            if (serialId.isNotEmpty()) {
                it.append(serialId)
                it.append("|")
            }
            if (uuid.isNotEmpty()) {
                it.append(uuid)
            }
            if (it.isNotEmpty()) {
                try {
                    val id = bytesToHex(getHashByString(it.toString()))
                    // getHashByString returns an empty array on failure, and bytesToHex turns that
                    // into an empty string, which sends control to the random fallback below.
                    if (id.isNotEmpty()) {
                        return id
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            UUID.randomUUID().toString().replace("-", "")
        }
    }

    /** 获取android id */
    private fun getAndroidId(): String = try {
        Settings.Secure.getString(ContextUtil.getContext().contentResolver, Settings.Secure.ANDROID_ID)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }

    /** 获取设备硬件序列号，取不到时返回 "serial" */
    private fun getSERIAL(): String {
        // Reads the static field reflectively, passing null as the receiver. Any failure or null
        // value leaves this default in place.
        var serial = "serial"
        try {
            val aClass = Build::class.java
            val field = aClass.getField("SERIAL")
            val obj = field.get(null)
            if (obj != null) {
                serial = obj.toString()
            }
        } catch (ignored: Exception) {
        }
        return serial
    }

    /** 获取设备UUID */
    private fun getDeviceUUID() = try {
        // Each term appends a single digit from 0 to 9 as text, because the concatenation runs
        // left to right: a BOARD of length 17 appends "7".
        val dev = "37935359124" +
            Build.BOARD.length % 10 + Build.BRAND.length % 10 +
            Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 +
            Build.HOST.length % 10 + Build.HARDWARE.length % 10 +
            Build.ID.length % 10 + Build.MANUFACTURER.length % 10 +
            Build.MODEL.length % 10 + Build.PRODUCT.length % 10 +
            Build.TAGS.length % 10 + Build.TYPE.length % 10 +
            Build.USER.length % 10
        // Int hash codes widened to Long fill both UUID halves, so the same Build values and
        // serial always give the same UUID.
        UUID(dev.hashCode().toLong(), getSERIAL().hashCode().toLong()).toString()
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }

    /** 字符串进行哈希算法 */
    private fun getHashByString(s: String) = try {

        val messageDigest = MessageDigest.getInstance("SHA1")
        messageDigest.reset()
        messageDigest.update(s.toByteArray(charset("UTF-8")))
        messageDigest.digest()
    } catch (e: Exception) {
        "".toByteArray()
    }

    /**  字节数组转16进制 */
    private fun bytesToHex(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (b in bytes) {
            // Masking with 0xFF maps negative bytes into 0–255, so -1 becomes "ff". One-digit
            // values get a leading zero, so 0x0A becomes "0a".
            val hex = Integer.toHexString(b.toInt() and 0xFF)
            if (hex.length == 1) {
                sb.append("0")
                sb.append(hex)
            } else {
                sb.append(hex)
            }
        }
        return sb.toString().toUpperCase(Locale.getDefault())
    }
}
