// Stand-in for Umeng share (com.umeng.socialize): callbacks of UMShareAPI.getPlatformInfo() and deleteOauth().
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    /** The action passed to the callbacks. */
    int ACTION_GET_PROFILE = 2;
    int ACTION_DELETE = 1;

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
