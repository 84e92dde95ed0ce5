package com.valtelin.agronet.lib.common.utils

import java.math.BigDecimal

/**
 * Each operation runs in BigDecimal and is converted back to Double once at the end. NaN or
 * infinite arguments make the BigDecimal constructor throw NumberFormatException.
 */
object MathUtil {

    private const val DEF_DIV_SCALE = 10

    /**
     * 提供精确加法计算的add方法
     * @param augend 被加数
     * @param addition 加数
     * @return 两个参数的和
     */
    fun add(augend: Double, addition: Double): Double =
        BigDecimal.valueOf(augend).add(BigDecimal.valueOf(addition)).toDouble()

    /**
     * 提供精确加法计算的add方法
     * @param values 多个加数
     * @return 多个加数的和
     */
    fun add(vararg values: Double): Double {
        // Starts from zero, so calling with no arguments gives 0.0.
        var result = BigDecimal(0.0)
        values.forEach {
            result = result.add(BigDecimal.valueOf(it))
        }
        return result.toDouble()
    }

    /**
     * 提供精确减法运算的sub方法
     * @param minuend 被减数
     * @param subtrahends 减数
     * @return 两个参数的差
     */
    fun sub(minuend: Double, subtrahends: Double): Double =
        BigDecimal.valueOf(minuend).subtract(BigDecimal.valueOf(subtrahends)).toDouble()

    /**
     * 提供精确减法运算的sub方法
     * @param values  多个减数
     * @return 多个减数的差
     */
    fun sub(vararg values: Double): Double {
        // Subtracts all the others from the first value. One value is returned as is, and no
        // values throws at values[0].
        if (values.size == 1) {
            return values[0]
        }
        var result = BigDecimal.valueOf(values[0])
        values.takeLast(values.size - 1).forEach {
            result = result.subtract(BigDecimal.valueOf(it))
        }
        return result.toDouble()
    }

    /**
     * 提供精确乘法运算的mul方法
     * @param multiplicand 被乘数
     * @param multiplier 乘数
     * @return 两个参数的积
     */
    fun mul(multiplicand: Double, multiplier: Double): Double =
        BigDecimal.valueOf(multiplicand).multiply(BigDecimal.valueOf(multiplier)).toDouble()

    /**
     * 提供精确乘法运算的mul方法
     * @param values 多个乘数
     * @return 多个乘数的积
     */
    fun mul(vararg values: Double): Double {
        // Starts from one, so calling with no arguments gives 1.0.
        var result = BigDecimal(1.0)
        values.forEach {
            result = result.multiply(BigDecimal.valueOf(it))
        }
        return result.toDouble()
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，精确到
     * 小数点以后10位，以后的数字四舍五入。
     *
     * @param dividend
     * 被除数
     * @param divisor
     * 除数
     * @return 商
     */
    fun div(dividend: Double, divisor: Double): Double =
        div(dividend, DEF_DIV_SCALE, divisor)

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param dividend
     * 被除数
     * @param scale
     * 表示表示需要精确到小数点以后几位。
     * @param divisor
     * 除数
     * @return 商
     */
    fun div(dividend: Double, scale: Int, divisor: Double): Double {
        require(scale >= 0) {
            "The scale must be a positive integer or zero!"
        }
        // A zero divisor throws ArithmeticException.
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), scale, BigDecimal.ROUND_HALF_UP)
            .toDouble()
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param scale
     * 表示表示需要精确到小数点以后几位。
     * @param values
     * 多个参数
     * @return 商
     *
     */
    fun div(scale: Int, vararg values: Double): Double {
        // One value is returned before the scale check, so a negative scale is accepted in that
        // case.
        if (values.size == 1) {
            return values[0]
        }
        require(scale >= 0) {
            "The scale must be a positive integer or zero!"
        }
        var result = BigDecimal.valueOf(values[0])
        values.takeLast(values.size - 1).forEach {
            // Rounds at every step: div(0, 2.0, 3.0, 0.5) gives 2/3 → 1, then 1/0.5 → 2.0.
            result = result.divide(BigDecimal.valueOf(it), scale, BigDecimal.ROUND_HALF_UP)
        }
        return result.toDouble()
    }

    /**
     * 去掉小数点后几位
     *
     * @param v
     * 需要四舍五入的数字
     * @param scale
     * 小数点后保留几位
     * @return 四舍五入后的结果
     */
    fun round(v: Double, scale: Int): Double {
        require(scale >= 0) {
            "The scale must be a positive integer or zero!"
        }
        // Dividing by one only rescales, so round(1.25, 1) gives 1.3 under HALF_UP.
        val one = BigDecimal(1.0)
        return BigDecimal.valueOf(v)
            .divide(one, scale, BigDecimal.ROUND_HALF_UP)
            .toDouble()
    }

}
