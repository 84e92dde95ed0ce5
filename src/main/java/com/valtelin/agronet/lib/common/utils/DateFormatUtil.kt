/*
 * Formats times given as numbers, digit strings or Dates, and converts date strings between
 * patterns, using the default locale.
 */
package com.valtelin.agronet.lib.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期格式（时间）说明符：时间与日期之间以空格分隔
 */
const val PATTERN_DEF = "yyyy-MM-dd HH:mm:ss"
const val PATTERN_FILE_NAME = "yyyyMMddHHmmss"

/**
 * 将毫秒数、数字字符串或 Date 按 pattern 格式化，无法解析时使用当前时间
 */
fun Any?.format(pattern: String = PATTERN_DEF): String =
    formatInternal(this, pattern)

/**
 * Null input or a blank pattern gives an empty string; a non-numeric string makes toLong throw, so
 * the current time is formatted instead.
 */
private fun formatInternal(input: Any?, pattern: String): String {
    if (input == null) return ""
    if (pattern.isBlank()) return ""

    return try {
        val dateTimeType = when (input) {
            is Number -> input.toLong()
            is String -> input.toLong()
            is Date -> input.time
            else -> System.currentTimeMillis()
        }

        // A negative value, such as -1, is treated as missing and replaced by now.
        val startTime = if (dateTimeType < 0) System.currentTimeMillis() else dateTimeType

        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(startTime))
    } catch (e: Exception) {
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(System.currentTimeMillis()))
    }
}

/**
 * 将日期字符串从 inPattern 转为 outPattern，解析失败时原样返回
 */
fun String?.transform(inPattern: String = PATTERN_DEF, outPattern: String = PATTERN_DEF): String {
    if (this.isNullOrBlank()) return ""

    val date = try {
        SimpleDateFormat(inPattern, Locale.getDefault()).parse(this)
    } catch (e: Exception) {
        return this
    }

    // The parsed Date goes back through format, so converting PATTERN_DEF text to
    // PATTERN_FILE_NAME just drops the separators.
    return date.format(outPattern)
}
