package com.valtelin.agronet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.valtelin.agronet.lib.common.utils.NetworkUtil;

/**
 * The older screens' network checks, answered by the app's NetworkUtil (lib/common) where it has
 * the same check.
 */
public class NetWorkUtil {

    /** Whether a network is available (NetworkUtil.isAvailable). */
    public static boolean isNetworkAvailableNew(Context context) {
        return NetworkUtil.INSTANCE.isAvailable();
    }

    public static boolean isNetworkAvailableNew4Wifi(Context context) {
        return NetworkUtil.INSTANCE.isWifiConnected();
    }

    public static boolean isNetworkAvailableNew4Mobile(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** "Wifi", "2G", "3G", "4G" or "未知" (NetworkUtil.getNetworkTypeStr); "" when there is no network. */
    public static String GetNetworkType(Context context) {
        if (!NetworkUtil.INSTANCE.isConnected()) {
            return "";
        }
        return NetworkUtil.INSTANCE.getNetworkTypeStr();
    }

    /** Opens the system's network settings; the result comes back to the activity with requestCode. */
    public static void goToPhoneNetSetting(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), requestCode);
    }
}
