package com.valtelin.agronet.utils;

import com.valtelin.agronet.custom.LouisApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking requests of the older API that carry the signed-in user (call them off the main thread).
 */
public class HttpUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * POSTs the signed-in user's login id and password (LouisApplication's form keys) to the URL
     * and returns the body: the server answers "nologin" when they name no signed-in user.
     */
    public static String doLouisPostBackStrWithLoginID(String url) throws IOException {
        FormBody body = new FormBody.Builder()
                .add(LouisApplication.WEB_POST_USER_KEY_LOGINID, LouisApplication.getAppNowUserLoginID())
                .add(LouisApplication.WEB_POST_USER_KEY_PASSWORD, LouisApplication.getAppNowUserPassWord())
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body() == null ? "" : response.body().string();
        }
    }
}
