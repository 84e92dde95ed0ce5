/*
 * Both request kinds build an OkHttp Request and pass it to enqueue, which returns at once. One
 * shared client serves every call, with 20-second connect and read timeouts. Each call ends in
 * exactly one callback: onSuccess with the whole body as text, or onFailure with a message built
 * from the cause.
 */
package com.valtelin.agronet.append.factory.httprequest.impls;

import com.valtelin.agronet.append.factory.httprequest.interfaces.IHttpRequestCallback;
import com.valtelin.agronet.append.factory.httprequest.interfaces.IHttpRequestManager;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests through OkHttp. They run on OkHttp's threads, and so do the callbacks: the callers
 * move to the main thread themselves (ThreadTool). A failure's message says "failed".
 */
public class OKHttpRequestManager implements IHttpRequestManager {

    /**
     * A single client shares one connection pool and one set of threads across all its requests,
     * so there is one client per manager and not one per call.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public OKHttpRequestManager() {
    }

    @Override
    public void getUrlBackStr(String address, IHttpRequestCallback callback) {
        enqueue(new Request.Builder().url(address).get().build(), callback);
    }

    @Override
    public void postUrlBackStr(String address, Map<String, String> params, IHttpRequestCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null value is sent as an empty field; for example {page=null} posts "page=".
                // FormBody does the URL encoding of keys and values.
                body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        enqueue(new Request.Builder().url(address).post(body.build()).build(), callback);
    }

    private void enqueue(Request request, final IHttpRequestCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure("request failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any status outside 200–299, such as 404, counts as a failure, and its body
                    // is never read.
                    if (!response.isSuccessful()) {
                        callback.onFailure("request failed: HTTP " + response.code());
                        return;
                    }
                    String body;
                    try {
                        // string() reads the whole body into memory and decodes it with the
                        // response's charset, or UTF-8 if none is given.
                        body = response.body() == null ? "" : response.body().string();
                    } catch (IOException e) {
                        callback.onFailure("request failed: " + e.getMessage());
                        return;
                    }
                    callback.onSuccess(body);
                } finally {
                    // Closing in finally releases the connection on every path, including both
                    // early returns.
                    response.close();
                }
            }
        });
    }
}
