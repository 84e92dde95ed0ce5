package com.valtelin.agronet.utils;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * The web views' cookies.
 */
public class CookieUtil {

    /** Drops every cookie the web views hold (on logout). */
    public static void removeAllCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
