package com.valtelin.agronet.activity.login;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one tap through and drops the taps that follow it within
 * MIN_CLICK_DELAY_MS; the tap that gets through reaches onNoDoubleClick.
 */
public abstract class OnceClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_MS = 1000;
    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY_MS) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
