package com.valtelin.agronet.utils;

import com.valtelin.agronet.custom.LouisApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking requests of the older API whose answer is read whole (call them off the main thread).
 */
public class StreamUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * Asks the server to change the signed-in user's password: POSTs LoginID, OldPassword and
     * Password (the new one) and returns the answer code as text ("-1" not signed in, "0" done,
     * "1" new password empty, "2" new password not 6 to 20 long, "3" same as the old one, "4" old
     * password empty, "5" or "6" old password wrong).
     */
    public static String postChangePwdByHttpClientPathUrl(String url, String newPwd, String oldPwd) throws IOException {
        FormBody body = new FormBody.Builder()
                .add(LouisApplication.WEB_POST_USER_KEY_LOGINID, LouisApplication.getAppNowUserLoginID())
                .add("OldPassword", oldPwd == null ? "" : oldPwd)
                .add(LouisApplication.WEB_POST_USER_KEY_PASSWORD, newPwd == null ? "" : newPwd)
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body() == null ? "" : response.body().string().trim();
        }
    }

    /**
     * GETs the URL, sending the cookie when it is not empty, and returns the body as a stream
     * (read whole already).
     */
    public static InputStream getInStreamDateByPathUrl(String url, String cookie) throws IOException {
        Request.Builder request = new Request.Builder().url(url).get();
        if (cookie != null && cookie.length() > 0) {
            request.header("Cookie", cookie);
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return new ByteArrayInputStream(response.body() == null ? new byte[0] : response.body().bytes());
        }
    }

    /** GETs the URL without a cookie and returns the body as a stream (read whole already). */
    public static InputStream getLouisInStreamDateByPathUrl(String url) throws IOException {
        return getInStreamDateByPathUrl(url, "");
    }

    /** POSTs the JSON text as the request body and returns the answer as text. */
    public static String doLouisPostSendJsonToServer(String url, String json) throws IOException {
        RequestBody body = RequestBody.create(json == null ? "" : json, MediaType.parse("application/json; charset=utf-8"));
        Request request = new Request.Builder().url(url).post(body).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body() == null ? "" : response.body().string().trim();
        }
    }

    /** Everything the stream holds; the stream is closed. */
    public static byte[] readByteArray(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
