// Stand-in for Umeng share (com.umeng.socialize): an image to share, kept as given (url, file, bitmap,
// resource id or bytes); nothing is loaded.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMedia {
    private final Object source;

    public UMImage(Context context, String url) {
        super(url);
        source = url;
    }

    public UMImage(Context context, File file) {
        super(file == null ? null : file.getPath());
        source = file;
    }

    public UMImage(Context context, Bitmap bitmap) {
        super(null);
        source = bitmap;
    }

    public UMImage(Context context, int resId) {
        super(null);
        source = resId;
    }

    public UMImage(Context context, byte[] bytes) {
        super(null);
        source = bytes;
    }

    /** The String, File, Bitmap, Integer resource id or byte[] it was made from. */
    public Object getSource() {
        return source;
    }
}
