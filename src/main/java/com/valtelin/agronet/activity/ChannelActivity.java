package com.valtelin.agronet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valtelin.agronet.activity.subscribe.SubscribeActivity;

/**
 * The older channel editor. Editing the channels is SubscribeActivity's job in this app, so this
 * screen opens it and hands its answer back to the caller: MainActivity.CHANNEL_RESULT when the
 * channels were saved, the subscribe screen's own result code otherwise.
 */
public class ChannelActivity extends Activity {

    private static final int REQUEST_SUBSCRIBE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, SubscribeActivity.class), REQUEST_SUBSCRIBE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SUBSCRIBE) {
            setResult(resultCode == RESULT_OK ? MainActivity.CHANNEL_RESULT : resultCode, data);
            finish();
        }
    }
}
