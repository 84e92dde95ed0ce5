package com.valtelin.agronet.volley;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.valtelin.agronet.custom.LouisApplication;

/**
 * The older screens' one Volley request queue, on the app's Application, and an image loader with
 * a memory cache over it.
 */
public class LouisVolley {

    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    private static synchronized RequestQueue queue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(LouisApplication.mContext);
        }
        return requestQueue;
    }

    public static void addToRequestQueue(Request<?> request) {
        queue().add(request);
    }

    /**
     * Shows the URL's image in the view, scaled down to fit maxWidth x maxHeight (0 = no limit):
     * defaultResId while it loads, errorResId when it fails (0 = none).
     */
    public static void getImage(String url, ImageView imageView, int defaultResId, int errorResId,
                                int maxWidth, int maxHeight) {
        synchronized (LouisVolley.class) {
            if (imageLoader == null) {
                imageLoader = new ImageLoader(queue(), new ImageLoader.ImageCache() {
                    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
                        @Override
                        protected int sizeOf(String key, Bitmap value) {
                            return value.getByteCount();
                        }
                    };

                    @Override
                    public Bitmap getBitmap(String key) {
                        return cache.get(key);
                    }

                    @Override
                    public void putBitmap(String key, Bitmap bitmap) {
                        cache.put(key, bitmap);
                    }
                });
            }
        }
        imageLoader.get(url, ImageLoader.getImageListener(imageView, defaultResId, errorResId), maxWidth, maxHeight);
    }
}
