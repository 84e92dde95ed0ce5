/*
 * Callback handed one data string when script calls into Java.
 */
package com.valtelin.agronet.interfaces;

/**
 * javascript与java交互接口
 */
public interface WebViewJavaScriptFunction {
	public void onJsFunctionCalled(String data);
}
