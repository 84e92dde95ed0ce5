/*
 * getUrlBackStr passes a null form to run, and postUrlBackStr passes the encoded form string; run
 * tells GET from POST by that null alone. So a POST with null or empty params still goes out as a
 * POST, with an empty body. Each call starts a new thread that is not pooled and returns at once.
 * The thread ends with exactly one callback: onSuccess with the body decoded as UTF-8, or
 * onFailure.
 */
package com.valtelin.agronet.append.factory.httprequest.impls;

import com.valtelin.agronet.append.factory.httprequest.interfaces.IHttpRequestCallback;
import com.valtelin.agronet.append.factory.httprequest.interfaces.IHttpRequestManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Requests through the platform's HttpURLConnection, each on a thread of its own; the callbacks
 * come on that thread. A failure's message says "failed".
 */
public class SystemHttpRequestManager implements IHttpRequestManager {

    public SystemHttpRequestManager() {
    }

    @Override
    public void getUrlBackStr(final String address, final IHttpRequestCallback callback) {
        run(address, null, callback);
    }

    @Override
    public void postUrlBackStr(final String address, Map<String, String> params, final IHttpRequestCallback callback) {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Puts '&' only between pairs. For example, {a=1, b="x y"} gives "a=1&b=x+y",
                    // because URLEncoder turns a space into '+'. Pairs follow the map's iteration
                    // order.
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
                }
            } catch (IOException e) {
                // The charset-name form of URLEncoder.encode declares
                // UnsupportedEncodingException, which is an IOException. Java always supports
                // UTF-8, so this branch is not reached in practice. If it were, the failure would
                // arrive on the caller's thread and not on a new one.
                callback.onFailure("request failed: " + e.getMessage());
                return;
            }
        }
        run(address, form.toString(), callback);
    }

    private void run(final String address, final String form, final IHttpRequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(address).openConnection();
                    // 20000 ms for connecting and 20000 ms for each read, the same 20 seconds the
                    // OkHttp manager uses.
                    connection.setConnectTimeout(20000);
                    connection.setReadTimeout(20000);
                    // A null form leaves the connection on its default method, GET.
                    if (form != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        // The body is written as UTF-8 bytes, the same charset used to encode the
                        // form.
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    // Sends the request if it has not been sent yet, then waits for the status
                    // line.
                    int code = connection.getResponseCode();
                    // Any status outside 200–299 fails without reading the body; a 204, for
                    // example, succeeds with an empty string.
                    if (code < 200 || code >= 300) {
                        callback.onFailure("request failed: HTTP " + code);
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    // Reads in 4096-byte chunks until read returns -1. The whole body is kept in
                    // memory and then decoded as UTF-8, whatever charset the response declares.
                    while ((n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    callback.onSuccess(new String(body.toByteArray(), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    callback.onFailure("request failed: " + e.getMessage());
                } finally {
                    if (connection != null) {
                        // Runs on every path, including the early return after a bad status and
                        // the IOException path.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
