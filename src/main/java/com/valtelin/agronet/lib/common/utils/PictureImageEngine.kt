package com.valtelin.agronet.lib.common.utils

import android.content.Context
import android.widget.ImageView
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.valtelin.agronet.lib.common.framework.imageloader.ImageLoader

/**
 * The picture selector (2.7.x) shows its thumbnails and previews through an ImageEngine handed to it
 * with each selection; this one loads them with the app's ImageLoader.
 */
object PictureImageEngine : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) =
        ImageLoader.instance.loadImage(url, imageView)

    override fun loadImage(context: Context, url: String, imageView: ImageView,
                           longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) =
        ImageLoader.instance.loadImage(url, imageView)

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) =
        ImageLoader.instance.loadImage(url, imageView)

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) =
        ImageLoader.instance.loadImage(url, imageView)
}
