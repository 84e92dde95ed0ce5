package com.valtelin.agronet.lib.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager

/**
 * 关闭软键盘
 */
fun hideKeyboard(activity: Activity?) {
    activity ?: return
    // The focused view holds the keyboard; without one the window's decor view token is used.
    val view = activity.currentFocus ?: activity.window?.decorView ?: return
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * 关闭软键盘
 */
@JvmName("hideKeyboardOf")
fun Activity?.hideKeyboard() = hideKeyboard(this)

/**
 * 为当前 View 打开软键盘
 */
fun View.showKeyboard(context: Context) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * 获取 window 中位于 (x, y) 处最内层的可见 View，没有则返回 null
 * @param x window 坐标
 * @param y window 坐标
 */
fun getViewAtActivity(window: Window?, x: Float, y: Float): View? =
    window?.decorView?.let { findViewAt(it, x.toInt(), y.toInt()) }

private fun findViewAt(view: View, x: Int, y: Int): View? {
    if (view.visibility != View.VISIBLE) return null
    val location = IntArray(2)
    view.getLocationInWindow(location)
    val rect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    if (!rect.contains(x, y)) return null
    if (view is ViewGroup) {
        // The last drawn child is on top, so children are searched from the end.
        for (i in view.childCount - 1 downTo 0) {
            findViewAt(view.getChildAt(i), x, y)?.let { return it }
        }
    }
    return view
}
