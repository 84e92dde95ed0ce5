/*
 * Adapter that lets callers handle a Volley request through two abstract methods instead of two
 * listener objects. A subclass implements onRequestSuccess and onRequestError, then passes
 * successListener() and errorListener() into a request's constructor. Each factory call creates a
 * new listener and keeps it in a field. Errors are reduced to a Chinese description by type before
 * reaching onRequestError.
 */
package com.valtelin.agronet.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * 将Volley的成功与错误回调转换为抽象方法
 */
public abstract class VolleyListener<T> {
    /**
     * Hold the last listener each factory built; the factories replace them on every call.
     */
    private Response.Listener<T> mListener;
    private Response.ErrorListener mErrorListener;

    /**
     * 重写请求完成后的返回接口
     * @param response
     */
    public abstract void onRequestSuccess(T response);

    /**
     * 重写请求错误的返回接口
     * @param response
     */
    public abstract void onRequestError(String response);

    /**
     * 请求完成后的监听
     * @return
     */
    public Response.Listener<T> successListener() {
        mListener = new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                onRequestSuccess(response);
            }
        };
        return mListener;
    }

    /**
     * 请求错误后的监听
     * @return
     */
    public Response.ErrorListener errorListener() {
        mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorInfo;
                // NoConnectionError extends NetworkError, so it is tested before the NetworkError
                // branch; otherwise it would get the generic network text.
                if (error instanceof NoConnectionError) {
                    errorInfo = "网络请求无任何连接";
                } else if (error instanceof ServerError) {
                    errorInfo = "服务器响应错误";
                } else if (error instanceof AuthFailureError) {
                    errorInfo = "请求时验证凭证失败";
                } else if (error instanceof ParseError) {
                    errorInfo = "解析服务器返回数据错误";
                } else if (error instanceof NetworkError) {
                    errorInfo = "网络异常";
                } else if (error instanceof TimeoutError) {
                    errorInfo = "超时";
                } else  {
                    // Any other VolleyError subclass, or a plain VolleyError, ends here.
                    errorInfo = "发生未知错误";
                }
                onRequestError(errorInfo);
            }
        };
        return mErrorListener;
    }
}
