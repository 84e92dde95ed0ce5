// Stand-in for KLog (com.socks.library): the static logging calls the app makes, written to android.util.Log.
package com.socks.library;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KLog {

    private static final String DEFAULT_TAG = "KLog";
    // Logcat cuts entries at about 4 KB, so longer text goes out in pieces.
    private static final int MAX_LENGTH = 4000;

    private KLog() {
    }

    public static void i(String tag, Object... msg) {
        log(Log.INFO, tag, msg);
    }

    public static void d(String tag, Object... msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void w(String tag, Object... msg) {
        log(Log.WARN, tag, msg);
    }

    /** A Throwable as the last argument is logged with its stack trace. */
    public static void e(String tag, Object... msg) {
        log(Log.ERROR, tag, msg);
    }

    /** Logs a JSON object or array indented by four spaces; text that is not JSON is logged as an error. */
    public static void json(String tag, String json) {
        String text = json == null ? "" : json.trim();
        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(4);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(4);
            } else {
                log(Log.ERROR, tag, new Object[]{"Invalid Json: " + text});
                return;
            }
        } catch (JSONException e) {
            log(Log.ERROR, tag, new Object[]{"Invalid Json: " + text, e});
            return;
        }
        log(Log.DEBUG, tag, new Object[]{text});
    }

    private static void log(int priority, String tag, Object[] msg) {
        if (TextUtils.isEmpty(tag)) tag = DEFAULT_TAG;
        Throwable tr = null;
        int count = msg == null ? 0 : msg.length;
        if (count > 0 && msg[count - 1] instanceof Throwable) {
            tr = (Throwable) msg[count - 1];
            count--;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) text.append(' ');
            text.append(msg[i]);
        }
        if (count == 0 && msg == null) text.append("null");
        if (tr != null) text.append('\n').append(Log.getStackTraceString(tr));
        for (int start = 0; start < text.length() || start == 0; start += MAX_LENGTH) {
            Log.println(priority, tag, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }
}
