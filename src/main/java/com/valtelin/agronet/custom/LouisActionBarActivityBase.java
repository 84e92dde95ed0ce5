package com.valtelin.agronet.custom;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the older screens that host fragments and an action bar (main screen, video player).
 */
public class LouisActionBarActivityBase extends AppCompatActivity {

    /** Log tag: the screen's class name. */
    protected String TAG = getClass().getSimpleName();
}
