/*
 * Builds one OkHttp form POST from the params and headers collected so far. It sends the request
 * either asynchronously, posting the outcome to the main thread, or blocking on the calling thread
 * and returning a Result. Both paths share one static client with 20-second connect and read
 * timeouts.
 */
package com.valtelin.agronet.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A form POST of the older screens: HttpRequest.doPost(url).params(map).enqueue(callBack). The
 * callback runs on the main thread, so it may touch views: onResponse with the body of a 2xx
 * answer, otherwise onError with the HTTP status (-1 when no answer came) and a message.
 */
public class HttpRequest implements IRequest<HttpRequest> {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    /**
     * These are HashMaps, so fields and headers go out in no fixed order, and a repeated key keeps
     * only its last value.
     */
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String> heads = new HashMap<>();

    private HttpRequest(String url) {
        this.url = url;
    }

    public static HttpRequest doPost(String url) {
        return new HttpRequest(url);
    }

    @Override
    public HttpRequest params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    @Override
    public HttpRequest head(Map<String, String> head) {
        if (head != null) {
            this.heads.putAll(head);
        }
        return this;
    }

    private Request build() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value is sent as an empty field rather than left out, so {"a": null} posts a=
            // .
            body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        for (Map.Entry<String, String> head : heads.entrySet()) {
            // header() replaces any earlier value under the same name, and a null value becomes an
            // empty header.
            request.header(head.getKey(), head.getValue() == null ? "" : head.getValue());
        }
        return request.build();
    }

    @Override
    public void enqueue(final HttpCallBack callBack) {
        final Request request;
        try {
            // An unparsable url makes the builder throw IllegalArgumentException. Here it becomes
            // onError(-1, message) on the main thread instead of reaching the caller.
            request = build();
        } catch (IllegalArgumentException e) {
            deliverError(callBack, -1, e.getMessage());
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callBack, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String body;
                try {
                    // The body is read on OkHttp's worker thread. The finally closes the response
                    // whether or not reading succeeded, and the status read before the close stays
                    // usable.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliverError(callBack, code, e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                // A non-2xx status goes to onError with the server's body as the message, so a 404
                // page arrives as onError(404, page).
                if (!response.isSuccessful()) {
                    deliverError(callBack, code, body);
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResponse(body);
                    }
                });
            }
        });
    }

    /**
     * Failures on OkHttp's worker thread also pass through here, so onError always runs on the
     * main thread.
     */
    private static void deliverError(final HttpCallBack callBack, final int code, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, msg);
            }
        });
    }

    /** The request on the calling thread (not the main one). */
    @Override
    public Result execute() {
        // try-with-resources closes the response. On a non-2xx answer the body doubles as the
        // error text. A network or url failure gives code -1 with a null body.
        try (Response response = CLIENT.newCall(build()).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            return new Result(response.code(), body, response.isSuccessful() ? null : body);
        } catch (IOException | IllegalArgumentException e) {
            return new Result(-1, null, e.getMessage());
        }
    }
}
