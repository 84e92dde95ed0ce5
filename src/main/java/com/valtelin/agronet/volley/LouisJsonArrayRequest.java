/*
 * Volley request that expects a JSON array in the reply and attaches signing headers to every
 * call. The body given to JsonRequest is null, so only the URL carries request data. getHeaders
 * stamps the current time, the user id, and an MD5 digest built from a fixed prefix, the password
 * and that time. A cookie can be added beforehand through setCookieMyself. Charset and JSON errors
 * both reach the error listener as ParseError.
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

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 返回JSONArray的请求，带认证Headers
 */
public class LouisJsonArrayRequest extends JsonRequest<JSONArray> {
    private final String UserId = "agronet";
    private final String UserPassword = "YOUR_USER_PASSWORD";
    /**
     * Shared across calls. getHeaders writes into it, so a cookie set earlier is sent along with
     * the signing headers.
     */
    private Map<String, String> mHeaders = new HashMap<>();
    /**
     * @param method method
     * @param url url
     * @param listener listener
     * @param errorListener errorListener
     */
    public LouisJsonArrayRequest(int method, String url, Response.Listener<JSONArray> listener,
                                 Response.ErrorListener errorListener) {
        // No request body; JsonRequest itself delivers results to listener.
        super(method, url, null, listener, errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString =  new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONArray(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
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
        // One timestamp feeds both the digest and the CurrentTime header, so the two values agree.
        // The format is yyyy-MM-dd HH:mm:ss in the device time zone.
        String CurrentTime = sdf.format(new Date());
        mHeaders.put("UserId", UserId);
        // Digest input is "agronetUZ" + password + "UZ" + CurrentTime, hashed by MD5Util.encode.
        mHeaders.put("UserPassword", MD5Util.encode("agronetUZ"+ UserPassword + "UZ" + CurrentTime));
        mHeaders.put("CurrentTime", CurrentTime);
        return mHeaders;
    }
}
