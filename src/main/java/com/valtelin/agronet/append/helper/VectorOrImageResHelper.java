/*
 * Loads a drawable resource through AppCompat's shared drawable manager, so vector and bitmap
 * resources use one lookup.
 */
package com.valtelin.agronet.append.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatDrawableManager;

public class VectorOrImageResHelper {

    public static Drawable getDrawable(Context context, int resId){
        Drawable drawable = AppCompatDrawableManager.get().getDrawable(context, resId);
        return drawable;
    }
}
