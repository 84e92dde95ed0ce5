package com.valtelin.agronet.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.valtelin.agronet.activity.MainActivity;
import com.valtelin.agronet.custom.LouisApplication;

/**
 * Image loading of the older screens through Universal Image Loader, set up on first use with
 * memory and disk caches.
 */
public class UniversalImageloaderTool {

    private static ImageLoader loader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    private static DisplayImageOptions.Builder cached() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
    }

    /** Shows the URL's image in the view. */
    public static void doSimpleImageLoadWithOptions(String url, ImageView imageView) {
        loader(imageView.getContext()).displayImage(url, imageView, cached().build());
    }

    /** Shows the URL's image in the view, with the resource while it loads and when it fails. */
    public static void doSimpleImageLoadWithOptions4PersonalDefaultImgResID(String url, int defaultResId,
                                                                           ImageView imageView) {
        DisplayImageOptions options = cached()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .build();
        loader(imageView.getContext()).displayImage(url, imageView, options);
    }

    /**
     * Loads the user's photo from the URL into LouisApplication.userPhotoBitmap, then asks the main
     * screen to show it again (MainActivity.COMP_LOAD_BITMAP).
     */
    public static void doSimpleImageLoadBackBitmap(String url) {
        loader(LouisApplication.mContext).loadImage(url, cached().build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    return;
                }
                LouisApplication.userPhotoBitmap = loadedImage;
                if (MainActivity.instance != null) {
                    MainActivity.instance.generalHandler.sendEmptyMessage(MainActivity.COMP_LOAD_BITMAP);
                }
            }
        });
    }
}
