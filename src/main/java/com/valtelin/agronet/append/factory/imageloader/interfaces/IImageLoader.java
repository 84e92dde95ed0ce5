package com.valtelin.agronet.append.factory.imageloader.interfaces;

import android.content.Context;
import androidx.annotation.DrawableRes;
import android.widget.ImageView;

/**
 * Description: 图片加载的接口定义
 **/

public interface IImageLoader {
    /**
     * 展示本地图片
     *
     * @param imageView
     * @param errorResId
     */
    void displayImage(ImageView imageView, @DrawableRes int errorResId);

    /**
     * 展示图片
     *
     * @param imageView
     * @param url
     */
    void displayImage(ImageView imageView, String url);

    /**
     * 展示图片
     *
     * @param imageView
     * @param url
     * @param defaultResId
     * @param errorResId
     */
    void displayImage(ImageView imageView, String url, int defaultResId, int errorResId);

    /**
     * 展示没有占位图的图片
     *
     * @param imageView
     * @param url
     */
    void displayImageNoPlaceholder(ImageView imageView, String url);

    /**
     * 下载图片
     *
     * @param context
     * @param url
     * @param iLoadImageCallback
     */
    void loadImage(final Context context, String url, final ILoadImageCallback iLoadImageCallback);
}
