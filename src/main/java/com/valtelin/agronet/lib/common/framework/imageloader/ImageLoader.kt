/*
 * Fronts an IImageLoader backend. Each option call checks or filters its argument, forwards it to
 * the backend and returns this for chaining. Options must be set before loadImage, loadGif or
 * download in the same chain to apply.
 */
package com.valtelin.agronet.lib.common.framework.imageloader

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * The backend defaults to GlideImageLoader and stays fixed for the object's lifetime.
 */
class ImageLoader private constructor(private val imageLoader: IImageLoader = GlideImageLoader()) {

    companion object {
        /**
         * Each read builds a new ImageLoader with a fresh backend, so options from one chain do
         * not carry over to the next. Java callers see both instance() and getInstance().
         */
        @get:JvmName("instance")
        val instance: ImageLoader
            get() = ImageLoader()
        fun getInstance(): ImageLoader = instance
    }

    /**
     * 占位图
     */
    fun placeHolder(placeholderResId: Int): ImageLoader {
        // Resource ids of 0 or below throw IllegalArgumentException before the backend is touched.
        if (placeholderResId <= 0) {
            throw IllegalArgumentException("Placeholder image resource invalid.")
        }
        imageLoader.placeHolder(placeholderResId)
        return this
    }

    fun placeHolder(placeHolderDrawable: Drawable?): ImageLoader =
            apply {
                // A null drawable is ignored, leaving any earlier placeholder in place.
                placeHolderDrawable?.run { imageLoader.placeHolder(this) }
            }

    /**
     * 错误图
     */
    fun error(errorResId: Int): ImageLoader {
        if (errorResId <= 0) {
            throw IllegalArgumentException("Error image resource invalid.")
        }
        imageLoader.error(errorResId)
        return this
    }

    fun error(errorDrawable: Drawable?): ImageLoader =
            apply {
                // A null drawable is ignored, so an earlier error image stays set.
                errorDrawable?.run { imageLoader.error(this) }
            }

    /**
     * 圆角
     */
    fun corners(radius: Int = 0): ImageLoader {
        imageLoader.corners(radius)
        return this
    }


    /**
     * 设置圆形

     * @param isCircle 是否圆形
     */
    fun circle(isCircle: Boolean = true): ImageLoader {
        // Called with no argument, it turns circle cropping on.
        imageLoader.circle(isCircle)
        return this
    }

    fun loadImage(obj: Any?, imageView: ImageView) {
        imageLoader.loadImage(obj, imageView)
    }

    fun loadGif(obj: Any?, imageView: ImageView) {
        imageLoader.loadGif(obj, imageView)
    }


    fun download(url: String, width: Int, height: Int) {
        imageLoader.download(url, width, height)
    }

    fun download(url: String, downloadCallback: IImageLoader.DownloadCallback) {
        imageLoader.download(url, downloadCallback)
    }

    fun download(url: String, width: Int, height: Int, downloadCallback: IImageLoader.DownloadCallback) {
        imageLoader.download(url, width, height, downloadCallback)
    }

    fun cleanCache() {
        imageLoader.cleanCache()
    }
}
