/*
 * Reads pixel sizes from DisplayMetrics on every call, with nothing cached. The window width comes
 * from the activity's default display, and the screen sizes come from the context's resources.
 */
package com.valtelin.agronet.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtil {

    /** Width of the activity's window. */
    public static int getWindowsWidth(Activity activity) {
        // getMetrics fills this new object in place, so each call gets its own current values.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
