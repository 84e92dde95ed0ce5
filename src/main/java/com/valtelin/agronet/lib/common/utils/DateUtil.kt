/*
 * Turns millisecond timestamps into whole-day gaps and short relative-time labels, against a given
 * time or the stored Profile.systemTime, which is 0 until saved.
 */
package com.valtelin.agronet.lib.common.utils

import com.valtelin.agronet.lib.common.preference.Profile
import kotlin.math.abs

/**
 * 毫秒
 *
 */
const val ONE_MINUTE = 1000 * 60
const val ONE_DAY = 1000 * 60 * 60 * 24
const val ONE_HOUR = 1000 * 60 * 60
const val ONE_SECOND = 1000
const val ONE_WEEK: Int = 1000 * 60 * 60 * 24 * 7

/**
 * 这两个时间点间隔天数以系统时间为基准
 *
 * @return 天数
 */
fun Long.intervalDaysWithSystem(): Int = this.intervalDays(Profile.systemTime)

/**
 * 这两个时间点间隔天数
 *
 * @param otherTimeMillis   The other time in milliseconds
 * @return  days
 */
fun Long.intervalDays(otherTimeMillis: Long): Int {
    if (this < 0 || otherTimeMillis < 0)
        return 0
    // Integer division truncates, so 36 hours apart gives 1 day; either side negative gives 0.
    return (abs(this - otherTimeMillis) / ONE_DAY).toInt()
}

/**
 * 以系统时间为基准得出美化过后的日期
 *
 * @return 日期字符串
 */

fun Long.getNiceDateWithSystem(): String = this.getNiceDate(Profile.systemTime)

/**
 * 得出美化过后的日期
 *
 * @param otherTimeMillis otherTimeMillis
 * @return 日期字符串
 */
fun Long.getNiceDate(otherTimeMillis: Long): String {
    // 两个时间点相差的毫秒数，任一为负时视为 0
    val times = if (this < 0 || otherTimeMillis < 0) 0L else abs(this - otherTimeMillis)

    // Each range stops 1 ms below the next boundary so every gap falls in one bucket: 90 minutes
    // is 5,400,000 ms, lands in the hour range and reads 1小时前; a week or more shows 一周前.
    return if (times in 0..(ONE_MINUTE - 1)) {
        "刚刚"
    } else if (times in ONE_MINUTE..(ONE_HOUR - 1)) {
        "${times / ONE_MINUTE}分钟前"
    } else if (times in ONE_HOUR..(ONE_DAY - 1)) {
        "${times / ONE_HOUR}小时前"
    } else if (times in ONE_DAY..(ONE_WEEK - 1)) {
        "${times / ONE_DAY}天前"
    } else {
        "一周前"
    }
}
