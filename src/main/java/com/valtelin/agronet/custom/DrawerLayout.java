package com.valtelin.agronet.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's drawer (the user menu on the right), an androidx DrawerLayout.
 */
public class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout {

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
