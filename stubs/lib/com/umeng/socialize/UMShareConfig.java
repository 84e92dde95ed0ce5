// Stand-in for Umeng share (com.umeng.socialize): share and sign-in options, kept for UMShareAPI to report.
package com.umeng.socialize;

public class UMShareConfig {
    public boolean needAuthOnGetUserInfo;
    public boolean openShareEditActivity;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }

    public UMShareConfig isOpenShareEditActivity(boolean open) {
        openShareEditActivity = open;
        return this;
    }
}
