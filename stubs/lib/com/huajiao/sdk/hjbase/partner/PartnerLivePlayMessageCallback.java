// Stand-in for the Huajiao live SDK (com.huajiao.sdk): what a partner app is told about a live room.
package com.huajiao.sdk.hjbase.partner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface PartnerLivePlayMessageCallback {
    void onCreateLivePlayChannel(PartnerInitInfo initInfo, PartnerMsgChannel msgChannel);

    void onCreateReplayChannel(PartnerInitInfo initInfo, PartnerMsgChannel msgChannel);

    void onGetSDKMessage(PartnerMessage message);

    void onDestroyChannel();

    View onGetPartnerCustomizedView(Activity activity, ViewGroup parent);
}
