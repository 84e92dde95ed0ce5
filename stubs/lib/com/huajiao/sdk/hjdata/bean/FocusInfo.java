// Stand-in for the Huajiao live SDK (com.huajiao.sdk): one work (live or replay) of a user's feed.
package com.huajiao.sdk.hjdata.bean;

import android.os.Bundle;

public class FocusInfo {
    public final String feedId;

    public FocusInfo(String feedId) {
        this.feedId = feedId;
    }

    /** What HJSDK.LivePlay.watchLive opens: the work's id under "feedId". */
    public Bundle getContentBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("feedId", feedId);
        return bundle;
    }

    @Override
    public String toString() {
        return "FocusInfo{" + feedId + "}";
    }
}
