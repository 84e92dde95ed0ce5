package com.valtelin.agronet.append.tool;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; a null context (a fragment already detached) shows nothing.
 */
public class ToastTool {

    public static void showShort(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
