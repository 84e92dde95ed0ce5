/*
 * Volley request for endpoints that answer with a JSON object; it works with any HTTP method and
 * an optional raw body string. JsonRequest sends requestBody as the body and calls the listener
 * itself. This class adds the parsing of the reply and the signing headers. getHeaders reuses one
 * map, so a Cookie set through setCookieMyself stays alongside UserId, UserPassword and
 * CurrentTime.
 */
package com.valtelin.agronet.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.valtelin.agronet.utils.MD5Util;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回JSONObject的请求，带认证Headers
 */
public class LouisJsonObjectRequest extends JsonRequest<JSONObject> {
    private final String UserId = "agronet";
    private final String UserPassword = "YOUR_USER_PASSWORD";
    private Map<String, String> mHeaders = new HashMap<>();
    private Map<String, String> mParams = new HashMap<>();
    /**
     * 可带参数，支持get和post
     * @param url url
     * @param listener listener
     * @param errorListener errorListener
     */
    public LouisJsonObjectRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener) {
        // requestBody may be null for a request with no body; JsonRequest sends it unchanged
        // otherwise.
        super(method, url, requestBody, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString =  new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            // Reply text that is not a JSON object, including an array, surfaces as ParseError.
            return Response.error(new ParseError(je));
        }
    }

    public void setCookieMyself(String cookieStr) {
        mHeaders.put("Cookie", cookieStr);
    }

    /**
     * 通过重写getHeaders(）方法，在get和post方法时都加入认证Headers。
     * @return
     * @throws AuthFailureError
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        //生成当前时间
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Each call overwrites the previous signing values, so a retry carries a fresh timestamp
        // and digest.
        String CurrentTime = sdf.format(new Date());
        mHeaders.put("UserId", UserId);
        // Digest of "agronetUZ", the password, "UZ" and the timestamp, in that order.
        mHeaders.put("UserPassword", MD5Util.encode("agronetUZ"+ UserPassword + "UZ" + CurrentTime));
        mHeaders.put("CurrentTime", CurrentTime);
        return mHeaders;
    }
}
