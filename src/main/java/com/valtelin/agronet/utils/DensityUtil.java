package com.valtelin.agronet.utils;

import android.content.Context;

/**
 * dp conversions for sizes set from code.
 */
public class DensityUtil {

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A size in dp as the sp value that gives the same pixels (for TextView.setTextSize, which takes sp):
     * dp * density / scaledDensity.
     */
    public static float dip2sp(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return dpValue * density / scaledDensity;
    }
}
