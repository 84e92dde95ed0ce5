/*
 * Adapts Glide 4 to the app's IImageLoader interface. Each displayImage variant builds one Glide
 * request bound to the ImageView's own context and writes the result straight into the view.
 * loadImage instead fetches a bare Bitmap and reports it through ILoadImageCallback. No fields are
 * kept, so calls are independent and may come in any order.
 */
package com.valtelin.agronet.append.factory.imageloader.impls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valtelin.agronet.append.factory.imageloader.interfaces.IImageLoader;
import com.valtelin.agronet.append.factory.imageloader.interfaces.ILoadImageCallback;

/**
 * IImageLoader of the older screens through Glide 4.
 */
public class GlideImageLoader implements IImageLoader {

    public GlideImageLoader() {
    }

    @Override
    public void displayImage(ImageView imageView, int errorResId) {
        // Loads the resource id itself as the image, not as a fallback; Glide.with on the view's
        // context ties the request to that screen's lifecycle.
        Glide.with(imageView.getContext()).load(errorResId).into(imageView);
    }

    @Override
    public void displayImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    @Override
    public void displayImage(ImageView imageView, String url, int defaultResId, int errorResId) {
        // The placeholder shows while loading, and the error resource replaces it if the URL
        // fails.
        Glide.with(imageView.getContext()).load(url).placeholder(defaultResId).error(errorResId).into(imageView);
    }

    @Override
    public void displayImageNoPlaceholder(ImageView imageView, String url) {
        // dontAnimate drops any transition animation; no placeholder or error drawable is set.
        Glide.with(imageView.getContext()).load(url).dontAnimate().into(imageView);
    }

    /** Downloads the image and hands the bitmap to the callback on the main thread; null when it fails. */
    @Override
    public void loadImage(Context context, String url, final ILoadImageCallback iLoadImageCallback) {
        // The application context keeps the request alive past the calling screen, and a
        // CustomTarget built with no size loads the bitmap at its original size.
        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                iLoadImageCallback.onLoadImageBack(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                iLoadImageCallback.onLoadImageBack(null);
            }

            // Nothing to release: the bitmap was only passed on, never held here.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
