/*
 * Scroller that makes every startScroll last mScrollTime milliseconds. That time starts as
 * BannerConfig.SCROLL_TIME and changes only through setScrollTime.
 */
package com.valtelin.agronet.widget.banner

import android.content.Context
import android.widget.Scroller

/**
 * ViewPager的滚动器，翻页动画时长为 scrollTime
 */
class BannerScroller(context: Context) : Scroller(context) {
    private var mScrollTime = BannerConfig.SCROLL_TIME

    fun setScrollTime(scrollTime: Int) {
        mScrollTime = scrollTime
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, mScrollTime)
    }

    /**
     * The duration the caller passes is ignored, so every scroll uses the same time.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, mScrollTime)
    }
}
