// Stand-in for Umeng share (com.umeng.socialize): its log helper, written to the Android log.
package com.umeng.socialize.utils;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
