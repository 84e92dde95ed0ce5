package com.valtelin.agronet.lib.common.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that ignores swipes; pages change only through setCurrentItem (e.g. from a TabLayout).
 */
open class NoScrollViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * true lets the user swipe between pages like a plain ViewPager.
     */
    var isScrollable = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = isScrollable && super.onTouchEvent(ev)

    // Not intercepting leaves every touch to the page's own children.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = isScrollable && super.onInterceptTouchEvent(ev)

    // Without swiping, a tab change jumps straight to the page.
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, isScrollable)
    }
}
