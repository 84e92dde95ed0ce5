package com.valtelin.agronet.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.Gson;
import com.valtelin.agronet.bean.PlayStateBean;
import com.valtelin.agronet.interfaces.PlayVodStateAndTimeListener;
import com.valtelin.agronet.utils.DateUtil;
import com.valtelin.agronet.utils.LogUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Watches the video channel's live broadcast (its FlashNewsInfo[0] FlashTime to FlashEndTime) for
 * the screens bound to it. Each lunxunGetPlayState() asks the server once, at once the first time
 * and a minute later after that, and reports to the listener on the main thread: the state
 * ("未开播" before the start, "直播中" until the end, "已结束" after it), the time to the start or
 * since it as "H小时M分", and the start time ("yyyy-MM-dd HH:mm:ss").
 */
public class VodPlayStateListenerService extends Service {

    public static final String PLAY_STATE_URL = "http://mobile.farmportal.example/ajax/Video/GetVideoList?version=NC4y";
    private static final long POLL_INTERVAL_MS = 60 * 1000;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MyBinder binder = new MyBinder();
    private PlayVodStateAndTimeListener listener;
    private boolean polledOnce;
    private boolean destroyed;

    public class MyBinder extends Binder {
        public VodPlayStateListenerService getVodPlayStateService() {
            return VodPlayStateListenerService.this;
        }
    }

    private final Runnable fetch = new Runnable() {
        @Override
        public void run() {
            Request request = new Request.Builder().url(PLAY_STATE_URL).get().build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("VodPlayStateListenerService", "play state: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body;
                    try {
                        body = response.body() == null ? "" : response.body().string();
                    } finally {
                        response.close();
                    }
                    report(body);
                }
            });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        destroyed = false;
        return binder;
    }

    /** Asks for the play state once more: at once the first time, a minute later after that. */
    public void lunxunGetPlayState() {
        if (destroyed) {
            return;
        }
        handler.removeCallbacks(fetch);
        handler.postDelayed(fetch, polledOnce ? POLL_INTERVAL_MS : 0);
        polledOnce = true;
    }

    /** Where the play states go. */
    public void getStateTime(PlayVodStateAndTimeListener listener) {
        this.listener = listener;
    }

    /** Stops asking. */
    public void destroyedTask() {
        destroyed = true;
        handler.removeCallbacks(fetch);
    }

    @Override
    public void onDestroy() {
        destroyedTask();
        super.onDestroy();
    }

    private void report(String json) {
        final String[] state;
        try {
            PlayStateBean bean = new Gson().fromJson(json, PlayStateBean.class);
            if (bean == null || bean.getInfo() == null || bean.getInfo().getFlashNewsInfo() == null
                    || bean.getInfo().getFlashNewsInfo().isEmpty()) {
                return;
            }
            PlayStateBean.info.FlashNewsInfo live = bean.getInfo().getFlashNewsInfo().get(0);
            state = stateOf(live.getFlashTime(), live.getFlashEndTime(), new Date());
        } catch (RuntimeException e) {
            LogUtil.e("VodPlayStateListenerService", "play state: " + e.getMessage());
            return;
        }
        if (state == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.getStateAndTime(state[0], state[1], state[2]);
                }
            }
        });
    }

    /** {state, "H小时M分", start} at the time now; null when the start can't be read. */
    static String[] stateOf(String start, String end, Date now) {
        SimpleDateFormat format = new SimpleDateFormat(DateUtil.PATTERN, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        Date startDate;
        Date endDate = null;
        try {
            startDate = format.parse(start);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
        try {
            endDate = format.parse(end);
        } catch (ParseException | NullPointerException ignored) {
        }
        if (now.before(startDate)) {
            return new String[]{"未开播", span(startDate.getTime() - now.getTime()), start};
        }
        if (endDate == null || !now.after(endDate)) {
            return new String[]{"直播中", span(now.getTime() - startDate.getTime()), start};
        }
        return new String[]{"已结束", span(now.getTime() - startDate.getTime()), start};
    }

    private static String span(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        return (minutes / 60) + "小时" + (minutes % 60) + "分";
    }
}
