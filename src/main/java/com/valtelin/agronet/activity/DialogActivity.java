/*
 * Shows a 100dp animated GIF inside superman_layout and publishes itself in the static instance
 * field so DialogAskActivity can close it. finish() is overridden only to log after the normal
 * finish.
 */
package com.valtelin.agronet.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtelin.agronet.R;
import com.valtelin.agronet.custom.LouisActivityBase;
import com.valtelin.agronet.utils.DensityUtil;
import com.valtelin.agronet.utils.LogUtil;

import pl.droidsonroids.gif.GifImageView;

public class DialogActivity extends LouisActivityBase {

    /**
     * Set in onCreate and never cleared here; DialogAskActivity checks it for null and isFinishing
     * before calling finish.
     */
    public static DialogActivity instance;
    private LinearLayout superman_layout;
    private ImageView iv_superman;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_superman);
        instance = this;
        LogUtil.i("DialogActivity==onCreate==instance" + instance);
        superman_layout = (LinearLayout) findViewById(R.id.superman_layout);
        GifImageView iv_superman = new GifImageView(this);
        iv_superman.setImageResource(R.drawable.superman_big);
        // The same 100dp value, converted to pixels, is used for both width and height so the GIF
        // stays square.
        int temp = DensityUtil.dip2px(this, 100);
        iv_superman.setLayoutParams(new ViewGroup.LayoutParams(temp, temp));
        superman_layout.addView(iv_superman);

    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void finish() {
        super.finish();
        LogUtil.i("louis==dia== finish()");
    }

}
