package com.valtelin.agronet.custom;

import android.app.Activity;

/**
 * Base of the older plain screens and dialogs. It sets no content view itself, so a subclass may
 * still request window features after super.onCreate.
 */
public class LouisActivityBase extends Activity {

    /** Log tag: the screen's class name. */
    protected String TAG = getClass().getSimpleName();
}
