/*
 * Loads an image from a path of any type into the given view.
 */
package com.valtelin.agronet.widget.banner

import android.view.View

/**
 * Banner 图片加载器
 */
interface IBannerImageLoader {
    fun <T : View> displayImage(imageView: T, path: Any)
}
