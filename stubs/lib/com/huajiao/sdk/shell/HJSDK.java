// Stand-in for the Huajiao live SDK (com.huajiao.sdk), a hosted live-streaming service that can't be
// reached here. Login accepts any non-empty user id; a user's feed comes from a setting, the system
// property "huajiao.feeds" (comma-separated work ids, none by default; with none, getUserFeeds answers
// onFailure); watchLive records the work it was asked to open in LivePlay.watched instead of playing it.
// Answers come on the main thread, as the SDK's do.
package com.huajiao.sdk.shell;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huajiao.sdk.hjbase.env.PartnerResultCallback;
import com.huajiao.sdk.hjdata.bean.FocusData;
import com.huajiao.sdk.hjdata.bean.FocusInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HJSDK {

    public static final String FEEDS_PROPERTY = "huajiao.feeds";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static <T> void success(final PartnerResultCallback<T> callback, final T result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private static void failure(final PartnerResultCallback<?> callback, final int code, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, message);
            }
        });
    }

    public static class Login {
        private static String userId;

        /** Signs the user in with the partner's token; an empty user id fails with code -1. */
        public static void login(Activity activity, String uid, String token, PartnerResultCallback<Boolean> callback) {
            if (TextUtils.isEmpty(uid)) {
                failure(callback, -1, "user id is empty");
                return;
            }
            userId = uid;
            success(callback, Boolean.TRUE);
        }

        /** The user signed in last; null before any. */
        public static String getUserId() {
            return userId;
        }
    }

    public static class UI {
        public static final int UI_GIFT_VIEW = 1;
        public static final int UI_POCKET_VIEW = 2;
        public static final int UI_SHARE_BUTTON = 3;

        private static final Map<Integer, Boolean> shown = new HashMap<>();

        /** Whether the live room shows one of its parts (the UI_ constants); all are shown until set. */
        public static void setViewShow(int view, boolean show) {
            shown.put(view, show);
        }

        public static boolean isViewShown(int view) {
            Boolean show = shown.get(view);
            return show == null || show;
        }
    }

    public static class LivePlay {
        /** The works watchLive was asked to open, in order. */
        public static final List<Bundle> watched = new ArrayList<>();

        public static void watchLive(Activity activity, Bundle content) {
            watched.add(content);
        }
    }

    public static class Square {
        /**
         * The first pageSize works of the user's feed from the offset; the works are the setting's.
         * With none, the answer is onFailure(404, ...).
         */
        public static void getUserFeeds(String uid, int pageSize, String offset, PartnerResultCallback<FocusData> callback) {
            String setting = System.getProperty(FEEDS_PROPERTY, "");
            List<FocusInfo> all = new ArrayList<>();
            for (String id : setting.split(",")) {
                if (id.trim().length() > 0) {
                    all.add(new FocusInfo(id.trim()));
                }
            }
            int from;
            try {
                from = Math.max(0, Integer.parseInt(offset));
            } catch (NumberFormatException e) {
                from = 0;
            }
            if (from >= all.size()) {
                failure(callback, 404, "no works");
                return;
            }
            FocusData data = new FocusData();
            int to = Math.min(all.size(), from + Math.max(pageSize, 1));
            data.feeds.addAll(all.subList(from, to));
            data.offset = String.valueOf(to);
            success(callback, data);
        }
    }
}
