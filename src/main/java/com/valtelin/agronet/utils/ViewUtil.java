package com.valtelin.agronet.utils;

import android.os.SystemClock;

/**
 * Guards against double taps.
 */
public class ViewUtil {

    private static final long INTERVAL_MS = 500;
    private static long lastClickTime;

    /** True when the last tap that got through was less than half a second ago. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
