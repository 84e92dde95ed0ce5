package com.valtelin.agronet.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.DialogAskActivity;
import com.valtelin.agronet.custom.LouisLoadingProgressDialog;

/**
 * Dialogs of the older screens: one loading dialog at a time, the ask screen (DialogAskActivity)
 * and a yes/no dialog.
 */
public class DialogUtil {

    private static LouisLoadingProgressDialog loadingDialog;

    public interface OnClickYesListener {
        void onClickYes();
    }

    public interface OnClickNoListener {
        void onClickNo();
    }

    /** Shows the loading dialog with the message, in place of one still showing. */
    public static void showLoadingGif(Context context, String msg) {
        hideLoadingGif();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        loadingDialog = new LouisLoadingProgressDialog(context, msg, R.drawable.superman_big);
        loadingDialog.show();
    }

    /** Closes the loading dialog, if one is showing. */
    public static void hideLoadingGif() {
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // its window went away with its activity
            }
            loadingDialog = null;
        }
    }

    /**
     * Opens DialogAskActivity with the function code and texts; a null text gets the usual one
     * ("提示", "确定", "取消").
     */
    public static void GoToDialogAskActivity(Activity activity, int functionCode, String title, String content,
                                             String yesText, String noText) {
        Intent intent = new Intent(activity, DialogAskActivity.class);
        intent.putExtra(DialogAskActivity.FUNCTION_CODE, functionCode);
        intent.putExtra(DialogAskActivity.TITLE_TEXT, title == null ? "提示" : title);
        intent.putExtra(DialogAskActivity.CONTENT_TEXT, content == null ? "" : content);
        intent.putExtra(DialogAskActivity.YES_TEXT, yesText == null ? "确定" : yesText);
        intent.putExtra(DialogAskActivity.NO_TEXT, noText == null ? "取消" : noText);
        activity.startActivity(intent);
    }

    /** A yes/no dialog; either listener may be null. */
    public static void showDialog(Activity activity, String title, String msg,
                                  final OnClickYesListener yesListener, final OnClickNoListener noListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (yesListener != null) {
                            yesListener.onClickYes();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (noListener != null) {
                            noListener.onClickNo();
                        }
                    }
                })
                .show();
    }
}
