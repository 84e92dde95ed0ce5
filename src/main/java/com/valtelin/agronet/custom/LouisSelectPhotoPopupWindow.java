/*
 * Builds its menu in code: a white vertical column of three full-width buttons with 12 dp padding,
 * in a popup as wide as the screen and as tall as the buttons. The caller's listener receives the
 * clicked Button, so it tells the two choices apart by view id.
 */
package com.valtelin.agronet.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valtelin.agronet.R;

/**
 * The avatar screen's choice at the bottom of the screen: take a photo (R.id.btn_take_photo), pick
 * one from the album (R.id.btn_pick_photo), or cancel. The two choices go to the listener; cancel
 * and a tap outside close the popup.
 */
public class LouisSelectPhotoPopupWindow extends PopupWindow {

    public LouisSelectPhotoPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * density);
        menu.setPadding(padding, padding, padding, padding);
        // Both choices share one listener, which is why each button gets its own id.
        menu.addView(button(context, R.id.btn_take_photo, "拍照", itemsOnClick));
        menu.addView(button(context, R.id.btn_pick_photo, "从相册选择", itemsOnClick));
        // Cancel has no id and its own listener, so the caller's listener never sees it.
        menu.addView(button(context, View.NO_ID, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, with outside touches allowed, lets a tap outside the menu or the back key
        // dismiss the popup; on older platform versions, the outside tap only closes it once a
        // background drawable is set, as on the next lines.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    private static Button button(Activity context, int id, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }
}
