/*
 * Shared helpers for null-tolerant blank and equality checks, phone-number masking and spacing,
 * chainable BaseRecyclerViewHolder binders, thread-aware toasts, and small wrappers for HTML,
 * colors, drawables, number formatting and SDK-level checks. The functions keep no state of their
 * own. Each holder binder looks up a view by id, changes it and returns the same holder, so calls
 * can be chained. Toasts and string lookups take their Context from ContextUtil.getContext().
 */
package com.valtelin.agronet.lib.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.framework.imageloader.ImageLoader
import com.valtelin.agronet.lib.common.utils.ContextUtil

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * CharSequence?.isNotBlank()
 * 判断非空
 */
fun CharSequence?.isNotBlank(): Boolean {
    // Null counts as blank, so a null receiver gives false here.
    return !(this == null || this.isBlank())
}

/**
 * String?.isNotBlank()
 * 判断非空
 */
fun String?.isNotBlank(): Boolean {
    return !(this == null || this.isBlank())
}

/**
 * !isNotSame(any)
 * 当前值与other判断相等
 */
fun Any.isSame(other: Any?): Boolean = try {
    // A blank text receiver never matches, so "".isSame("") is false. Numbers compare with equals,
    // so 1.isSame(1L) is false because Int and Long differ. Any exception thrown by equals yields
    // false.
    if (other == null) false else when (this) {
        is CharSequence -> this.isNotBlank() && this == other
        is String -> this.isNotBlank() && this == other
        is Number -> this == other
        is Boolean -> this == other
        else -> this == other
    }
} catch (e: Exception) {
    false
}

/**
 * !this.isSame
 * 当前值与other判断不相等
 */
fun Any.isNotSame(other: Any?): Boolean = !this.isSame(other)

/**
 * 手机号隐藏中间位数转化
 */
fun String?.showBeforeStartAndAfterEndString(start: Int, end: Int, replace: String): String {
    if (this.isNullOrBlank()) return ""
    // A string too short to keep both ends comes back unchanged. For "13812345678" with start 3
    // and end 4, the length is 11 and the middle "1234" is masked, giving "138****5678".
    if (this.length < start + end) return this
    val oldTemp = this.substring(start, this.length - end)

    var newTemp = ""
    // One replace string is appended per hidden character, so the mask is as long as the part it
    // covers.
    for (element in oldTemp) {
        newTemp += replace
    }
    return this.replaceRange(start, this.length - end, newTemp)
}

/**
 * 将手机号中间4位用"*"替代显示
 */
fun String?.hidePhone() = showBeforeStartAndAfterEndString(3, 4, "*")


/**
 * 重新设置手机号码的样式
 */
fun String?.makeClearPhone(): String {
    //空的话返回空字符串
    if (isNullOrBlank()) return ""
    //不为空  对字符串定义长度
    val length = this.length
    var str: String = this
    //如果是 4—7之间 格式为 000 0000
    if (length in 4..7) {
        //中间插入空格
        str = StringBuilder(this).insert(3, " ").toString()
    } else if (length in 8..11) {
        //如果是 8-11之间 格式为 000 0000 0000
        str = StringBuilder(this).insert(3, " ").insert(8, " ").toString()
    }
    return str
}

/**
 * 设置html文本内容
 */
fun BaseRecyclerViewHolder.setHtmlText(@IdRes viewId: Int, htmlText: String): BaseRecyclerViewHolder {
    // The null image getter and tag handler mean img and unknown tags get no custom handling.
    getView<TextView>(viewId).setText(HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null))
    return this
}

/**
 * 设置SpannableString文本内容
 */
fun BaseRecyclerViewHolder.setSpannableString(@IdRes viewId: Int, text: SpannableString): BaseRecyclerViewHolder {
    getView<TextView>(viewId).setText(text)
    return this
}

/**
 * 设置View的显示或隐藏，隐藏后释放内存
 */
fun BaseRecyclerViewHolder.setVisibleOrGone(@IdRes viewId: Int, visible: Boolean): BaseRecyclerViewHolder {
    val view = getView<View>(viewId)
    // GONE also removes the view's space from the layout, while INVISIBLE below keeps its space.
    view.visibility = if (visible) {
        View.VISIBLE
    } else {
        View.GONE
    }
    return this
}

/**
 * 设置View的显示或隐藏
 */
fun BaseRecyclerViewHolder.setVisibleOrInvisible(@IdRes viewId: Int, visible: Boolean): BaseRecyclerViewHolder {
    getView<View>(viewId).visibility = if (visible) {
        View.VISIBLE
    } else {
        View.INVISIBLE
    }
    return this
}

/**
 * 设置图片
 */
fun BaseRecyclerViewHolder.setImage(
        @IdRes viewId: Int,
        obj: Any?,
        isCircle: Boolean = false,
        radius: Int = 0
): BaseRecyclerViewHolder {
    ImageLoader.getInstance().circle(isCircle).corners(radius).loadImage(obj, getView<ImageView>(viewId))
    return this
}

/**
 * Toast显示
 */
fun toast(@StringRes textId: Int) {
    // The resource is resolved against ContextUtil's context, not a caller's context.
    toast(ContextUtil.getContext().getString(textId))
}

/**
 * Toast显示
 */
fun toast(text: CharSequence?) {
    if (text != null) {
        if (isInMainThread()) {
            Toast.makeText(ContextUtil.getContext(), text, Toast.LENGTH_LONG).show()
        } else {
            // Toast needs a Looper, so a worker thread hands the toast to the main thread here.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(ContextUtil.getContext(), text, Toast.LENGTH_LONG).show()
            }
        }
    }
}

/**
 * 是否是UI线程
 */
fun isInMainThread(): Boolean = Looper.getMainLooper().thread == Thread.currentThread()

/**
 * 获取String或HTML
 */
fun Context.getHtmlString(@StringRes resId: Int, vararg formatArgs: Any?): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    // The format arguments are substituted before the HTML is parsed, so any markup inside them is
    // parsed too. API levels below N use the one-argument overload.
    Html.fromHtml(getString(resId, *formatArgs), Html.FROM_HTML_MODE_LEGACY)
} else {
    Html.fromHtml(getString(resId, *formatArgs))
}

/**
 * 格式化数字 (格式化后)
 */
fun Number.formatNum(pattern: String): String = DecimalFormat(pattern).format(this)

/**
 * 获取颜色
 */
@ColorInt
fun Context.getColorInt(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * 设置控件的显示或隐藏
 */
fun View.setVisibleOrInvisible(visible: Boolean): View {
    val visibility = if (visible) View.VISIBLE else View.INVISIBLE
    // The visibility is written only when it differs, so an unchanged state makes no call to the
    // view.
    if (this.visibility != visibility) {
        this.visibility = visibility
    }
    return this
}

/**
 * 设置控件的显示或隐藏
 */
fun View.setVisibleOrGone(visible: Boolean): View {
    val visibility = if (visible) View.VISIBLE else View.GONE
    if (this.visibility != visibility) {
        this.visibility = visibility
    }
    return this
}

/**
 * SDK低于某个版本
 */
fun isSdkBelow(sdkInt: Int): Boolean = Build.VERSION.SDK_INT < sdkInt

/**
 * SDK不低于某个版本
 */
fun isSdkAbove(sdkInt: Int): Boolean = !isSdkBelow(sdkInt)

/**
 * SDK版本等于某个版本
 */
fun isSdkEquals(sdkInt: Int): Boolean = Build.VERSION.SDK_INT == sdkInt

/**
 * SDK版本在某个范围内
 */
fun isSdkBetween(minSdk: Int, maxSdk: Int): Boolean = Build.VERSION.SDK_INT in minSdk..maxSdk

/**
 * 通过resId获取Drawable
 */
fun Context.getDrawableCompat(@DrawableRes drawableRes: Int): Drawable? = if (drawableRes <= 0) {
    // An id of zero or less returns null without a lookup. A failed lookup also maps to null
    // instead of throwing.
    null
} else {
    try {
        ContextCompat.getDrawable(this, drawableRes)
    } catch (e: Exception) {
        null
    }
}

/**
 * 判断Any?是否为数字
 */
fun Any?.isNumber(): Boolean {
    if (this == null) return false
    try {
        // The check parses toString() as BigDecimal. "1e3" counts as a number, while " 12" with a
        // space and Double.NaN (printed "NaN") do not.
        BigDecimal(this.toString())
    } catch (e: Exception) {
        return false
    }
    return true
}
