/*
 * Holds shared constants for Banner: the indicator style codes, the gravity codes accepted by
 * setIndicatorGravity, and the defaults for auto-play, the step delay, the page animation time in
 * milliseconds and the indicator margin in pixels.
 */
package com.valtelin.agronet.widget.banner

/**
 * Banner compares the style codes by equality in its when branches.
 */
object BannerConfig {
    /**
     * 无指示器
     */
    const val STYLE_NO_INDICATOR = 0

    /**
     * 圆点指示器
     */
    const val STYLE_CIRCLE_INDICATOR = 1

    /**
     * 数字指示器
     */
    const val STYLE_NUM_INDICATOR = 2

    /**
     * 数字指示器/带标题
     */
    const val STYLE_NUM_INDICATOR_TITLE = 4

    /**
     * 圆点指示器/带标题
     */
    const val STYLE_CIRCLE_INDICATOR_TITLE = 8

    /**
     * 是否开启轮播
     */
    const val IS_AUTO_PLAY = true

    /**
     * 轮播时间
     */
    const val SCROLL_DURATION = 2000

    /**
     * 滚动一页的动画时间
     */
    const val SCROLL_TIME = 800

    /**
     * 指示器边距（间距）
     */
    const val INDICATOR_MARGIN = 5

    /**
     * left
     */
    const val GRAVITY_LEFT = 0

    /**
     * center
     */
    const val GRAVITY_CENTER = 1

    /**
     * right
     */
    const val GRAVITY_RIGHT = 2
}
