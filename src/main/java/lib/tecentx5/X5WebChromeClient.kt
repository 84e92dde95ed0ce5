/*
 * Bridges web-engine chrome events to an IX5WebView host: full-screen custom views, progress,
 * titles and file pickers. A page's file request arrives through openFileChooser (single Uri) or
 * onShowFileChooser (Uri array). The callback is stored, and an image chooser intent is sent to
 * the host with REQUEST_CODE_FILE_CHOOSER. The host must later pass the result to uploadCallback,
 * which answers the stored callback once and clears it. One pending callback of each kind is kept,
 * and a newer request overwrites the older one.
 */
package lib.tecentx5

import android.content.Intent
import android.net.Uri
import android.view.View

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * 描述: 用于辅助滤镜嵌入网页渲染控件，处理JS的对话框、进程信息栏更新、标题更新、favicon更新，以及其它各种通知事件 WebChromeClient
 */
class X5WebChromeClient(private val x5WebView: IX5WebView) : WebChromeClient() {

    /**
     * Pending upload callbacks, one per picker style. Each is set when a chooser opens and cleared
     * after it is answered.
     */
    private var uploadMessageAboveLollipop: ValueCallback<Array<Uri>>? = null
    private var uploadMessageBelowLollipop: ValueCallback<Uri>? = null
    /**
     * The custom view currently shown full screen, and its callback. A non-null view means full
     * screen is active.
     */
    private var x5CustomView: View? = null
    private var x5CustomCallback: IX5WebChromeClient.CustomViewCallback? = null

    override fun onShowCustomView(view: View?, x5Callback: IX5WebChromeClient.CustomViewCallback?) {
        if (x5CustomView != null) { // 不要执行继承的方法
            // A second custom view arriving while one is shown is refused by telling its callback
            // at once that it was hidden.
            x5Callback?.onCustomViewHidden()
            return
        }
        // 进入全屏
        view?.let { x5WebView.enterFullScreen(it) }
        // A null view enters no full screen, but its callback is still kept for onHideCustomView
        // to notify.
        x5CustomView = view
        x5CustomCallback = x5Callback
    }

    @Suppress("RedundantOverride")
    override fun onHideCustomView() { // don't call super.onHideCustomView() here.
        // 退出全屏
        x5WebView.exitFullScreen()
        x5CustomView = null
        // The stored callback is told that the view is gone, after the host has left full screen.
        x5CustomCallback?.onCustomViewHidden()
    }

    override fun getVideoLoadingProgressView(): View {
        return x5WebView.getVideoLoadingProgressView()
    }

    override fun onProgressChanged(webView: WebView?, newProgress: Int) {
        super.onProgressChanged(webView, newProgress)
        x5WebView.getProgressChangedCallback()?.invoke(newProgress)
    }

    override fun onReceivedTitle(webView: WebView?, title: String?) {
        super.onReceivedTitle(webView, title)
        // The host callback takes non-null arguments, so a missing view or title skips it.
        if (webView == null || title == null) return
        // 拿到 Title
        x5WebView.getReceivedTitleCallback()?.invoke(webView, title)
    }

    /**
     * 打开文件选择器
     * @param uploadMsg 从 Web页面 传递过来的 ValueCallback 消息
     */
    @Suppress("unused")
    fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
        openFileChooserBelowLollipop(uploadMsg)
    }

    /**
     * 打开文件选择器
     */
    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?, capture: String?) {
        openFileChooserBelowLollipop(uploadMsg)
    }

    /**
     * WebView加载网页选择文件
     */
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        openFileChooserImplAboveLollipop(filePathCallback)
        // Returning true tells the engine that this client will answer filePathCallback.
        return true
    }

    /**
     * 跳转以选择本地文件
     * @param uploadMsg 从 Web页面 传递过来的 ValueCallback 消息
     */
    private fun openFileChooserBelowLollipop(uploadMsg: ValueCallback<Uri>) {
        uploadMessageBelowLollipop = uploadMsg
        // createChooser wraps the image intent with the title. The array path builds the same
        // chooser by hand.
        val intent = Intent.createChooser(getBasicFileChooseIntent(), TITLE_FILE_CHOOSE)
        x5WebView.startFileChooserForResult(intent, REQUEST_CODE_FILE_CHOOSER)
    }

    private fun getBasicFileChooseIntent(): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // Both pickers offer only image content.
        intent.type = MIME_TYPE_IMAGE
        return intent
    }

    /**
     * 跳转以选择本地文件
     * @param uploadMsg 从 Web页面 传递过来的 ValueCallback 消息
     */
    private fun openFileChooserImplAboveLollipop(uploadMsg: ValueCallback<Array<Uri>>?) {
        uploadMessageAboveLollipop = uploadMsg
        val intent = Intent(Intent.ACTION_CHOOSER)
        intent.putExtra(Intent.EXTRA_INTENT, getBasicFileChooseIntent())
        intent.putExtra(Intent.EXTRA_TITLE, TITLE_FILE_CHOOSE)
        x5WebView.startFileChooserForResult(intent, REQUEST_CODE_FILE_CHOOSER)
    }

    /**
     * 将选择文件后的 Uri 结果 回调给 Web页面
     * @param intent 文件选择结果
     * @param resultCode 返回码
     */
    fun uploadCallback(intent: Intent?, resultCode: Int) {
        // The path is chosen by the pending callback. A stored single-Uri callback is answered;
        // otherwise the array callback is answered.
        if (uploadMessageBelowLollipop != null) {
            uploadCallbackBelowLollipop(intent, resultCode)
        } else {
            uploadCallbackAboveLollipop(intent, resultCode)
        }
    }

    /**
     * 将选择文件后的 Uri 结果 回调给 Web页面
     * @param intent 文件选择结果
     * @param resultCode 返回码
     */
    private fun uploadCallbackBelowLollipop(intent: Intent?, resultCode: Int) {
        // The Uri is passed only when resultCode equals RESULT_CODE_FILE_CHOOSER_OK; otherwise
        // null is passed.
        uploadMessageBelowLollipop?.onReceiveValue(if (resultCode == RESULT_CODE_FILE_CHOOSER_OK) intent?.data else null)
        // Clearing this makes uploadCallback route the next result to the array callback.
        uploadMessageBelowLollipop = null
    }

    /**
     * 将选择文件后的 Uri 结果 回调给 Web页面
     * @param intent 文件选择结果
     * @param resultCode 返回码
     */
    private fun uploadCallbackAboveLollipop(intent: Intent?, resultCode: Int) {
        // An accepted result with data yields a one-element array; anything else yields an empty
        // array.
        uploadMessageAboveLollipop?.onReceiveValue(
            if (resultCode == RESULT_CODE_FILE_CHOOSER_OK && intent?.data != null) {
                arrayOf(intent.data!!)
            } else {
                arrayOf() // 就算是空，也不能传递为 null，否则就没法点 input[type="file"] 的选择框
            }
        )
        uploadMessageAboveLollipop = null
    }

    companion object {
        const val REQUEST_CODE_FILE_CHOOSER = 1
        const val RESULT_CODE_FILE_CHOOSER_OK = 0

        private const val TITLE_FILE_CHOOSE = "选择文件"
        private const val MIME_TYPE_IMAGE = "image/*"
    }
}
