package com.valtelin.agronet.tools;

import android.app.Activity;

import com.valtelin.agronet.R;

/**
 * Screen transitions of the older screens, by code: 22 a screen opens (slides in from the right),
 * 23 a screen closes (slides out to the right), 1 a screen reloads (fades in). Other codes change
 * nothing.
 */
public class ActivityAnimTool {

    public static void setAnim(Activity activity, int animCode) {
        if (activity == null) {
            return;
        }
        switch (animCode) {
            case 22:
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 23:
                activity.overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);
                break;
            case 1:
                activity.overridePendingTransition(R.anim.fade_in, R.anim.no_anim);
                break;
            default:
                break;
        }
    }
}
