/*
 * Routes X5 page events back to the owning IX5WebView, reading its callbacks at each event, and
 * handles errors, SSL failures and sudden zoom jumps itself.
 */
package lib.tecentx5

import android.util.Log

import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class X5WebViewClient(private val x5WebView : IX5WebView) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        Log.e(javaClass.simpleName, "shouldOverrideUrlLoading = $url")
        return when {
            url == null -> false
            url.startsWith("http") && !url.contains(".apk") -> {
                view?.let { x5WebView.getShouldOverrideUrlLoadingCallback()?.invoke(it, url) } ?: return false
            }
            else -> {
                view?.context?.run { with(WebUtil) { openThirdApp(url) } }
                true
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (view != null && url != null) {
            x5WebView.getPageFinishedCallback()?.invoke(view, url)
        }

    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        if (errorCode == 404) {
            // Only 404 is handled, by replacing the body text through a javascript: URL.
            view?.run { loadUrl("javascript:document.body.innerHTML='Page NO FOUND！'") }
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Every SSL error cancels the load.
        handler?.run { cancel() }
    }


    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        super.onScaleChanged(view, oldScale, newScale)
        // E.g. old 1.0, new 9.0: jump 8 > 7, so initial scale becomes (1*100).toInt() = 100
        // percent.
        if (newScale - oldScale > 7) {// 异常放大时缩回
            view?.run { setInitialScale((oldScale * 100).toInt()) }
        }
    }

}
