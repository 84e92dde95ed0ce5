package com.valtelin.agronet.tools;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the short-link service: executeHttpPost asks it to shorten a URL (blocking, so off the
 * main thread) and returns its JSON answer, whose "tinyurl" is the short link.
 */
public class BaiduDwzTool {

    public static final String DWZ_CREATE_URL = "http://dwz.farmnews.example/create.php";

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /** The service's answer for the long URL; "" when it can't be reached. */
    public String executeHttpPost(String longUrl) {
        Request request = new Request.Builder()
                .url(DWZ_CREATE_URL)
                .post(new FormBody.Builder().add("url", longUrl).build())
                .build();
        try (Response response = client.newCall(request).execute()) {
            return response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            return "";
        }
    }

    /** The key's value in the JSON object; "" when it is not there. */
    public String getJsonParams(String json, String key) {
        try {
            return new JSONObject(json).optString(key, "");
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }
}
