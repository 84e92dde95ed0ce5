// Stand-in for ZLoading (com.zyao89.view.zloading): a loading dialog with chained setters. It shows a
// spinning ProgressBar tinted with the loading color above the hint text; the views are built in code.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds each setting in a field until the first show() builds the dialog and its views from them;
 * later setters update those built views as well, later show() calls reuse the same dialog, and
 * cancel() before the first show() does nothing.
 */
public class ZLoadingDialog {

    private final Context context;
    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView hintView;

    private Z_TYPE type = Z_TYPE.DOUBLE_CIRCLE;
    private int loadingColor = Color.WHITE;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private float hintTextSize = 16f;
    private int hintTextColor = Color.WHITE;
    private String hintText;

    public ZLoadingDialog(Context context) {
        this.context = context;
    }

    /** Every type is drawn as the same spinning ring. */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        this.type = type;
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        loadingColor = color;
        if (progressBar != null) progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        return this;
    }

    public ZLoadingDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) dialog.setCancelable(cancelable);
        return this;
    }

    public ZLoadingDialog setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        if (dialog != null) dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** Size in sp. */
    public ZLoadingDialog setHintTextSize(float size) {
        hintTextSize = size;
        if (hintView != null) hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        hintTextColor = color;
        if (hintView != null) hintView.setTextColor(color);
        return this;
    }

    /** An empty or null hint hides the text line. */
    public ZLoadingDialog setHintText(String text) {
        hintText = text;
        if (hintView != null) bindHint();
        return this;
    }

    public void show() {
        if (dialog == null) dialog = create();
        dialog.show();
    }

    public void cancel() {
        if (dialog != null) dialog.cancel();
    }

    private Dialog create() {
        int padding = dp(20);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(loadingColor));
        content.addView(progressBar, new LinearLayout.LayoutParams(dp(48), dp(48)));

        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, hintTextSize);
        hintView.setTextColor(hintTextColor);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = dp(12);
        content.addView(hintView, hintParams);
        bindHint();

        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(content);
        Window window = d.getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return d;
    }

    private void bindHint() {
        hintView.setText(hintText);
        hintView.setVisibility(hintText == null || hintText.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }
}
