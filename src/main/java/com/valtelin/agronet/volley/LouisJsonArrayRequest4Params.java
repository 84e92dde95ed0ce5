/*
 * POST request that sends a caller-supplied map as form fields and parses the reply as a JSON
 * array. Volley calls getParams to build the body and getHeaders to add per-call signing headers.
 * It then calls parseNetworkResponse on a worker thread and deliverResponse with the parsed array,
 * which goes to the listener from the constructor. Unlike LouisJsonArrayRequest, a fresh header
 * map is built on each call, so no cookie can be added.
 */
package com.valtelin.agronet.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.valtelin.agronet.utils.MD5Util;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 可传递参数，只支持Post，返回JSONArray
 */
public class LouisJsonArrayRequest4Params extends Request<JSONArray> {
    private final String UserId = "agronet";
    private final String UserPassword = "YOUR_USER_PASSWORD";
    private Response.Listener<JSONArray> mListener;
    /**
     * Kept by reference, so changes the caller makes to the map before Volley builds the body are
     * sent.
     */
    private Map<String, String> mMap4Params;
    public LouisJsonArrayRequest4Params(String url,
                                        Response.Listener<JSONArray> listener,
                                        Response.ErrorListener errorListener, Map<String, String> map) {
        super(Method.POST, url, errorListener);
        this.mListener = listener;
        this.mMap4Params = map;
    }

    /**
     * 传递参数
     * @return
     * @throws AuthFailureError
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the POST body; a null or empty map sends no body.
        return mMap4Params;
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
            // Malformed JSON, or a reply that is not an array, reaches the error listener as
            // ParseError.
            return Response.error(new ParseError(je));
        }
    }



    @Override
    protected void deliverResponse(JSONArray response) {
        mListener.onResponse(response);
    }

    /**
     * 通过重写getHeaders(）方法，在get和post方法时都加入认证Headers。
     * @return
     * @throws AuthFailureError
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The same timestamp feeds both the digest and the CurrentTime header.
        String CurrentTime = sdf.format(new Date());
        // A new map on each call keeps headers from earlier calls out, so it holds only the three
        // signing entries.
        Map<String, String> headers = new HashMap<>();
        headers.put("UserId", UserId);
        headers.put("UserPassword", MD5Util.encode("agronetUZ"+ UserPassword + "UZ" + CurrentTime));
        headers.put("CurrentTime", CurrentTime);
        return headers;
    }
}
