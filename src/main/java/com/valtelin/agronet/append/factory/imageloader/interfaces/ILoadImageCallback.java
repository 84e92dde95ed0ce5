/*
 * Receives the downloaded image as a Bitmap from IImageLoader.loadImage.
 */
package com.valtelin.agronet.append.factory.imageloader.interfaces;

import android.graphics.Bitmap;

/**
 * Description: 下载图片的回调
 **/

public interface ILoadImageCallback {
    void onLoadImageBack( Bitmap bitmap );
}
