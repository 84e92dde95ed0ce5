// Stand-in for Umeng share (com.umeng.socialize): third-party sign-in without the platform apps. getPlatformInfo
// authorizes the platform at once and hands back a user profile made from the platform name; deleteOauth drops
// the authorization. One instance serves the whole process, so isAuthorize sees earlier calls from any activity.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);
    private UMShareConfig config = new UMShareConfig();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) listener.onStart(platform);
        authorized.add(platform);
        if (listener != null) listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, userInfo(platform));
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) listener.onStart(platform);
        authorized.remove(platform);
        if (listener != null) listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
    }

    /** The profile a platform hands back, under the keys the app reads. */
    public static Map<String, String> userInfo(SHARE_MEDIA platform) {
        String id = platform.name().toLowerCase();
        Map<String, String> info = new HashMap<>();
        info.put("uid", id + "-uid");
        info.put("openid", id + "-uid");
        info.put("accessToken", id + "-token");
        info.put("name", id + " user");
        info.put("screen_name", id + " user");
        info.put("iconurl", "");
        info.put("profile_image_url", "");
        info.put("gender", "");
        info.put("province", "");
        info.put("city", "");
        return info;
    }

    /** Results already reach the listeners when the call is made, so there is nothing left to finish. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** No activity is held, so there is nothing to let go. */
    public void release() {
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public UMShareConfig getShareConfig() {
        return config;
    }
}
