package com.valtelin.agronet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valtelin.agronet.activity.subscribe.SubscribeActivity;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.ToastUtil;

/**
 * The older channel editor. Editing the channels is SubscribeActivity's job in this app, so this
 * screen opens it and hands its answer back to the caller: MainActivity.CHANNEL_RESULT when the
 * channels were saved, the subscribe screen's own result code otherwise.
 * The older channel service reaches the open editor through instance: generalHandler shows the
 * text of the channels still to come (SOON_CHANNEL_TEXT), channelHandler_Inner gets its answers to
 * a channel list sent to the server (saved, not signed in, failed), which are only logged here
 * since the subscribe screen does the saving.
 */
public class ChannelActivity extends Activity {

    private static final int REQUEST_SUBSCRIBE = 1;

    public static final int SOON_CHANNEL_TEXT = 920401;

    /** The open channel editor; null when there is none. */
    public static ChannelActivity instance;

    public static Handler channelHandler_Inner = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.i("ChannelActivity", "channel list sent, answer " + msg.what);
        }
    };

    public Handler generalHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SOON_CHANNEL_TEXT && msg.obj != null) {
                ToastUtil.showLong(ChannelActivity.this, msg.obj.toString());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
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

    @Override
    protected void onDestroy() {
        generalHandler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
