/*
 * Volley request that fetches a JSON array and hands the caller a List of T built by Gson. The
 * caller passes the array class, for example Foo[].class. Headers and form parameters can be added
 * through the setter methods before the request is queued; Volley then reads them through
 * getHeaders and the params getters. parseNetworkResponse decodes the body with the response
 * charset on Volley's worker thread, and deliverResponse passes the resulting list to the
 * listener.
 */
package com.valtelin.agronet.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.valtelin.agronet.utils.DateUtil;
import com.valtelin.agronet.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用Gson将返回的JSON数组解析为List的请求
 */
public class LouisGsonRequest4List<T> extends Request<List<T>> {
    private final Response.Listener<List<T>> mListener;
    /**
     * Array type Gson decodes into. A top-level JSON array maps onto it directly, which a generic
     * List<T> could not do because of type erasure.
     */
    private Class<T[]> mClassArray;
    public Gson mGson = new Gson();
    private final Map<String, String> mHeaders = new HashMap<>();
    private static String nowTime = DateUtil.getZhongGuoTime();

    public LouisGsonRequest4List(int method, String url, Class<T[]> classArray,
                           Response.Listener<List<T>> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mClassArray = classArray;
        this.mListener = listener;
    }

    public LouisGsonRequest4List(String url, Class<T[]> classArray,
                           Response.Listener<List<T>> listener, Response.ErrorListener errorListener) {
        // Convenience form that issues a GET.
        this(Method.GET, url, classArray, listener, errorListener);
    }

    /**
     * @Description: 得到headers
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        LogUtil.i("louis==xxyy==mHeaders" + mHeaders);
        // Returns the live map, so headers added through setHeadersMyself are sent as long as they
        // are set before Volley reads them.
        return mHeaders;
    }

    /**
     * @Description: 设置headers
     */
    public void setHeadersMyself(String key, String value) {
        mHeaders.put(key, value);
    }

    /**
     * Form fields sent as the body for POST or PUT; Volley encodes them after reading them through
     * getParams.
     */
    private final Map<String, String> mParams = new HashMap<>();


    @Override
    protected Map<String, String> getParams() throws AuthFailureError {    //此方法在Post的时候才执行，get不执行

        LogUtil.i("louis==xxyy==mParams" + mParams);
        return mParams;
    }

    /**
     * Returns the same map as getParams for Volley's older POST body path.
     */
    @Override
    protected Map<String, String> getPostParams() throws AuthFailureError { //此方法在Post的时候才执行，get不执行

        LogUtil.i("louis==xxyy==getPostParams" + mParams);
        return mParams;
    }

    /**
     * @Description: 设置params
     */
    public void setParamsMyself(String key, String value) {
        mParams.put(key, value);
    }


    @Override
    protected Response<List<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            // Only an unsupported charset is turned into a ParseError here; Gson's own parse
            // exceptions are not caught in this method.
            T[] jons = new Gson().fromJson(json, mClassArray);
            // Arrays.asList wraps the array in a fixed-size list, so the listener cannot add or
            // remove elements.
            return Response.success(Arrays.asList(jons),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException  e) {
                return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(List<T> response) {
        mListener.onResponse(response);
    }
}
