/*
 * Maps Volley errors to short Chinese messages and reports them to the user. doErrorShow logs the
 * error, including the raw response body when one exists. It shows the message from getMessage in
 * a long toast, or a fallback text, and then hides the loading dialog. getMessage checks timeout
 * first, then server and auth failures, then network failures. For status 401, 404 and 422 it
 * prefers an "error" field read from a JSON body.
 */
package com.valtelin.agronet.volley;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtelin.agronet.utils.DialogUtil;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.ToastUtil;

import java.util.Map;

/**
 * volley错误统计类，封装了状态码和提示信息
 */
public class LouisVolleyErrorHelper {
	public final static  String  SERVER_DOWN = "服务器未响应";
	public static final String GENERIC_ERROR = "未知错误";
	public static final String NO_INTERNET = "网络异常";

	/**
	 * 处理异常，弹出Toast进行提示
	 * @param context
	 * @param error
	 */
	public static void doErrorShow(Context context, VolleyError error) {
		// Called before the null check below; a null error falls through getMessage to
		// GENERIC_ERROR.
		String errorMessage = getMessage(error);
		LogUtil.i("errorMessage="+errorMessage);

		if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
			byte[] htmlBodyBytes = error.networkResponse.data;
			// Decoded with the platform default charset rather than the charset from the response
			// headers.
			String errorStr = new String(htmlBodyBytes);
			errorStr = "错误："+error.getMessage()+"|报文:"+errorStr;
			Log.e("TAG", errorStr, error);
		} else {
			LogUtil.e("错误："+"error="+error);
		}
		// The fallback text covers a null or empty message, which handleServerError can return
		// when it falls back to error.getMessage().
		if ((errorMessage != null) && (errorMessage != "") && (! errorMessage.equals(""))) {
			ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
		} else {
			ToastUtil.show(context, "服务器异常，请稍后再试！", Toast.LENGTH_LONG);
		}
		// Runs after the toast in every case, so the loading animation is dismissed whatever the
		// error.
		DialogUtil.hideLoadingGif();
	}


	public static String getMessage(Object error) {
		// TimeoutError is tested first. NoConnectionError extends NetworkError, so both land on
		// NO_INTERNET.
		if (error instanceof TimeoutError) {
			return SERVER_DOWN ;
		} else if (isServerProblem(error)) {
			return handleServerError(error);
		} else if (isNetworkProblem(error)) {
			return NO_INTERNET;
		}
		return GENERIC_ERROR;
	}

	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

	/**
	 * Handles the server error, tries to determine whether to show a stock message or to show a message retrieved
	 * from the server.
	 *
	 * @param err
	 * @return
	 */
	private static String handleServerError(Object err) {
		// The cast holds because getMessage reaches this method only for ServerError or
		// AuthFailureError, both VolleyError subclasses.
		VolleyError error = (VolleyError) err;

		NetworkResponse response = error.networkResponse;

		String result;

		// An error with no reply attached, such as an AuthFailureError raised before sending,
		// yields GENERIC_ERROR.
		if (response != null) {
			// Only 401, 404 and 422 look in the body; any other status, such as 500, shows
			// SERVER_DOWN.
			switch (response.statusCode) {
			case 404:
			case 422:
			case 401:
				try {
					// server might return error like this { "error": "Some error occured" }
					// Use "Gson" to parse the result
					Map<String, String> result2 = new Gson().fromJson(new String(response.data),
							new TypeToken<Map<String, String>>() {
					}.getType());

					// A body like {"error":"..."} yields that text. Valid JSON without the key, or
					// a body that cannot be read as a string map, falls back to the exception's
					// own message.
					if (result2 != null && result2.containsKey("error")) {
						result = result2.get("error");
					}else {
						result = error.getMessage();
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = error.getMessage();
				}
				break;
			default:
				result = SERVER_DOWN;
				break;
			}
		} else {
			result = GENERIC_ERROR;
		}

		return result;
	}
}
