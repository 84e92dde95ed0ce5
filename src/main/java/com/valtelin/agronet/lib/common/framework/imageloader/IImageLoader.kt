/*
 * Defines the contract for an image-loading backend. Option setters return the loader so calls can
 * chain. loadImage, loadGif or download then act with the options set so far. cleanCache clears
 * the backend's cache.
 */
package com.valtelin.agronet.lib.common.framework.imageloader

import android.graphics.drawable.Drawable
import android.widget.ImageView

interface IImageLoader {

    fun placeHolder(placeholderResId: Int): IImageLoader

    fun placeHolder(placeHolderDrawable: Drawable): IImageLoader

    fun error(errorResId: Int): IImageLoader

    fun error(errorDrawable: Drawable): IImageLoader

    fun circle(isCircle: Boolean): IImageLoader

    fun corners(radius: Int): IImageLoader

    fun loadImage(obj: Any?, imageView: ImageView)

    fun loadGif(obj: Any?, imageView: ImageView)

    fun download(url: String, width: Int, height: Int)

    fun download(url: String, downloadCallback: DownloadCallback)

    fun download(url: String,
                 width: Int,
                 height: Int,
                 downloadCallback: DownloadCallback)

    fun cleanCache()

    /**
     * Reports a download's outcome: downloadSuccess receives a path to the result, while
     * downloadFailure carries no detail.
     */
    interface DownloadCallback {
        fun downloadSuccess(path: String)
        fun downloadFailure()
    }
}
