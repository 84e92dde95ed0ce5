/*
 * Loads images into ImageViews through Glide and downloads images to local files. The placeholder,
 * error, circle and corner setters only store values in fields and return this for chaining.
 * loadImage and loadGif check the model's type, then rebuild the Glide RequestOptions from those
 * fields and start the load. The fields are never reset, so settings on one instance carry over to
 * every later load. download runs Glide's blocking download on an RxJava IO thread, then reports
 * the result on the main thread and records the file path in DownloadPreference.
 */
package com.valtelin.agronet.lib.common.framework.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valtelin.agronet.lib.common.R;
import com.valtelin.agronet.lib.common.preference.DownloadPreference;
import com.valtelin.agronet.lib.common.utils.ContextUtil;
import com.valtelin.agronet.lib.common.utils.FileUtil;
import com.valtelin.agronet.lib.common.utils.L;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import me.jessyan.autosize.utils.ScreenUtils;

/**
 * 功能描述：Glide 图片加载库
 */
final class GlideImageLoader implements IImageLoader {

    private static final String TAG = GlideImageLoader.class.getSimpleName();

    /**
     * Rebuilt on every load by initOptions from the fields below.
     */
    private RequestOptions requestOptions;
    private Drawable placeHolderDrawable;
    private Drawable errorDrawable;
    private boolean isCircle;
    private int radius;

    @Override
    public IImageLoader placeHolder(int placeHolderId) {
        try {
            // Sets the error drawable to the same drawable as the placeholder. If the resource
            // lookup throws, neither field changes and this is returned.
            placeHolderDrawable = ContextCompat.getDrawable(getContext(), placeHolderId);
            return this.error(placeHolderDrawable);
        } catch (Exception e) {
            return this;
        }
    }

    @Override
    public IImageLoader placeHolder(Drawable placeHolderDrawable) {
        this.placeHolderDrawable = placeHolderDrawable;
        return this;
    }

    @Override
    public IImageLoader error(int errorDrawableId) {
        try {
            // A failed lookup is ignored and any earlier error drawable is kept.
            this.errorDrawable = ContextCompat.getDrawable(getContext(), errorDrawableId);
        } catch (Exception ignored) {
        }
        return this;
    }

    @Override
    public IImageLoader error(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
        return this;
    }

    @Override
    public IImageLoader circle(boolean isCircle) {
        this.isCircle = isCircle;
        return this;
    }

    @Override
    public IImageLoader corners(int radius) {
        this.radius = radius;
        return this;
    }

    @Override
    public void loadImage(Object type, ImageView imageView) {
        if (this.isTypeValid(type)) {
            // true picks Glide's drawable path and false picks its GIF path. A model that fails
            // isTypeValid is dropped without touching the view.
            this.load(true, type, imageView);
        }
    }

    @Override
    public void loadGif(Object type, ImageView imageView) {
        if (this.isTypeValid(type)) {
            this.load(false, type, imageView);
        }
    }

    /**
     * null fails every instanceof check, so a null model is rejected, as is any type not listed
     * here, such as java.net.URL.
     */
    private boolean isTypeValid(Object type) {
        boolean isIntValue = type instanceof Integer;
        boolean isDrawable = type instanceof Drawable;
        boolean isFile = type instanceof File;
        boolean isString = type instanceof String;
        boolean isUri = type instanceof Uri;
        boolean isBitmap = type instanceof Bitmap;
        boolean isBytes = type instanceof byte[];
        return isIntValue || isDrawable || isFile || isString || isUri || isBitmap || isBytes;
    }

    private void load(boolean isImage, Object model, ImageView imageView) {
        // Options are rebuilt right before each request, so setter calls made between loads apply
        // to the next load.
        initOptions();
        if (isImage) {
            Glide.with(getContext()).asDrawable()
                    .load(model)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            Glide.with(getContext()).asGif()
                    .load(model)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    private void initOptions() {
        //设置变换效果，圆圈或圆角
        if (isCircle) {
            // Circle takes priority over corners. For example, circle(true) with corners(16) gives
            // a circle crop, and corners(0) or a negative radius gives no transformation.
            requestOptions = RequestOptions.circleCropTransform();
        } else if (radius > 0) {
            requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        } else {
            requestOptions = RequestOptions.noTransformation();
        }
        requestOptions = requestOptions
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存所有版本的图形
                .frame(0);
        // With no placeholder set, the default image serves as both placeholder and error image. A
        // custom error drawable set below then replaces only the error image.
        if (placeHolderDrawable == null) {
            requestOptions = requestOptions.placeholder(R.drawable.img_default);
            requestOptions = requestOptions.error(R.drawable.img_default);
        } else {
            requestOptions = requestOptions.placeholder(placeHolderDrawable);
        }
        if (errorDrawable != null) {
            requestOptions = requestOptions.error(errorDrawable);
        }
    }

    @Override
    public void download(String url, int width, int height) {
        download(url, width, height, null);
    }

    @Override
    public void download(String url, DownloadCallback callback) {
        // Entries 0 and 1 of the screen size are used as the target width and height.
        int[] screenSize = ScreenUtils.getScreenSize(getContext());
        download(url, screenSize[0], screenSize[1], callback);
    }

    @Override
    public void download(String url, int width, int height, DownloadCallback callback) {
        // On failure an error is emitted and the callback runs on the main thread.
        // DownloadPreference is not updated in that case.
        Observable.create((ObservableOnSubscribe<File>) e -> {
            try {
                // get() blocks until Glide has the file, which is why the work is subscribed on
                // the IO scheduler rather than the main thread.
                File file = Glide.with(getContext())
                        .download(url)
                        .submit(width, height)
                        .get();
                e.onNext(file);
                e.onComplete();
            } catch (Exception error) {
                e.onError(error);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    String result = "";
                    // A missing file is reported as a failure even though Glide returned without
                    // an exception.
                    if (FileUtil.isFileExist(file)) {
                        result = file.getAbsolutePath();
                        if (callback != null) {
                            callback.downloadSuccess(result);
                        }
                        L.i(TAG, "图片下载成功，URL = " + result);
                    } else {
                        if (callback != null) {
                            callback.downloadFailure();
                        }
                        L.i(TAG, "图片下载失败，URL = " + url);
                    }
                    // Runs after both branches, so the url's entry is written whether or not the
                    // file exists.
                    DownloadPreference.setLocalPath(url, result);
                }, throwable -> {
                    if (callback != null) {
                        callback.downloadFailure();
                    }
                });
    }

    @Override
    public void cleanCache() {
        // Clears only Glide's in-memory cache. Files kept by DiskCacheStrategy.ALL stay on disk.
        Glide.get(getContext()).clearMemory();
    }

    private Context getContext() {
        // Every Glide call in this class uses this context.
        return ContextUtil.getContext();
    }

}
