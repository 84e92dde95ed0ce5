// Stand-in for Umeng share (com.umeng.socialize): no platform app can be reached here, so share() records
// the action in ShareAction.shared and reports success to the listener; open() (the platform board)
// records it in ShareAction.opened and waits for a pick that never comes.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShareAction {
    /** Every action share() has sent, oldest first. */
    public static final List<ShareAction> shared = new ArrayList<>();
    /** Every action open() has shown a board for, oldest first. */
    public static final List<ShareAction> opened = new ArrayList<>();

    private final Activity activity;
    private String text;
    private BaseMedia media;
    private SHARE_MEDIA platform;
    private List<SHARE_MEDIA> displayList = Collections.emptyList();
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMedia media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = Arrays.asList(platforms);
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (platform == null) {
            if (callback != null) callback.onError(null, new IllegalStateException("no platform set"));
            return;
        }
        shared.add(this);
        if (callback != null) {
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }

    public void open() {
        opened.add(this);
    }

    public Activity getActivity() {
        return activity;
    }

    public String getText() {
        return text;
    }

    public BaseMedia getMedia() {
        return media;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public List<SHARE_MEDIA> getDisplayList() {
        return displayList;
    }
}
