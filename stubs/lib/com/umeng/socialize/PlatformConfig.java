// Stand-in for Umeng share (com.umeng.socialize): keeps each platform's app id and secret; nothing is sent anywhere.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    /** Platform to {appId, appSecret[, redirectUrl]} as last set. */
    public static final Map<SHARE_MEDIA, String[]> keys = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        keys.put(SHARE_MEDIA.WEIXIN, new String[]{appId, appSecret});
        keys.put(SHARE_MEDIA.WEIXIN_CIRCLE, new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appSecret) {
        keys.put(SHARE_MEDIA.QQ, new String[]{appId, appSecret});
        keys.put(SHARE_MEDIA.QZONE, new String[]{appId, appSecret});
    }

    public static void setSinaWeibo(String appId, String appSecret, String redirectUrl) {
        keys.put(SHARE_MEDIA.SINA, new String[]{appId, appSecret, redirectUrl});
    }
}
