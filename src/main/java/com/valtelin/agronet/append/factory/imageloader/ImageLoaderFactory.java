/*
 * Gives out one shared Glide-backed image loader; the holder class builds it on first use of
 * getManager.
 */
package com.valtelin.agronet.append.factory.imageloader;

import com.valtelin.agronet.append.factory.imageloader.impls.GlideImageLoader;
import com.valtelin.agronet.append.factory.imageloader.interfaces.IImageLoader;

/**
 * Description: 图片加载的工厂类，可统一切换图片加载的方式
 **/

public class ImageLoaderFactory {

    // 提供图片加载的接口
    private static class ImageLoaderFactoryInner4Glide {
        private static final GlideImageLoader INSTANCE = new GlideImageLoader();
    }

    public static IImageLoader getManager() {
        // Every caller receives the same GlideImageLoader instance.
        return ImageLoaderFactoryInner4Glide.INSTANCE;
    }

}
