package lib.tecentx5

import android.content.Intent
import android.view.View

import com.tencent.smtt.sdk.WebView

/**
 * X5WebView 的控制接口
 */
interface IX5WebView {
    /**
     * 返回
     *
     * @param afterAllWebClose <h1>有历史记录时前往 WebView 历史记录的上一页；<p>无历史记录时的回调</h1>
     */
    fun back(afterAllWebClose: (() -> Unit)?)

    /**
     * 进入全屏
     *
     * @param customView 自定义视图
     */
    fun enterFullScreen(customView: View)

    /**
     * 退出全屏
     */
    fun exitFullScreen()

    /**
     * 开始文件选择
     */
    fun startFileChooserForResult(intent: Intent, requestCodeFileChooser: Int)

    /**
     * 文件选择结果
     *
     * @param requestCode 请求码
     * @param resultCode 返回码
     * @param intent 文件选择结果
     */
    fun onFileChooseResult(requestCode: Int, resultCode: Int, intent: Intent?)

    /**
     * 获取默认的视频加载视图
     *
     * @return 视频加载视图
     */
    fun getVideoLoadingProgressView(): View

    /**
     * 获取进度条变化回调
     *
     * @return <h1>进度条变化回调</h1>
     */
    fun getProgressChangedCallback(): ((newProgress: Int) -> Unit)?

    /**
     * 设置进度条变化回调
     *
     * @param progressChangedCallback 进度条变化回调
     */
    fun setProgressChangedCallback(progressChangedCallback: ((newProgress: Int) -> Unit)?)

    /**
     * 获取网页切换回调
     *
     * @return <h1>网页切换回调</h1>
     */
    fun getShouldOverrideUrlLoadingCallback(): ((webView: WebView, url: String) -> Boolean)?

    /**
     * 设置网页切换回调
     *
     * @param shouldOverrideUrlLoading 网页切换回调
     */
    fun setShouldOverrideUrlLoadingCallback(shouldOverrideUrlLoading: ((webView: WebView, url: String) -> Boolean)?)

    /**
     * 获取网页接受title回调
     *
     * @return <h1>网页接受Title回调</h1>
     */
    fun getReceivedTitleCallback(): ((webView: WebView, title: String) -> Unit)?

    /**
     * 设置网页接受Title回调
     *
     * @param receivedTitleCallback 网页接受Title回调
     */
    fun setReceivedTitleCallback(receivedTitleCallback: ((webView: WebView, title: String) -> Unit)?)

    /**
     * 获取网页加载完成回调
     *
     * @return <h1>网页加载完成回调</h1>
     */
    fun getPageFinishedCallback(): ((webView: WebView, url: String) -> Unit)?

    /**
     * 设置网页加载完成回调
     *
     * @param pageFinishedCallback 网页加载完成回调
     */
    fun setPageFinishedCallback(pageFinishedCallback: ((webView: WebView, url: String) -> Unit)?)

    /**
     * 设置图片长按点击回调 图片类型就是图片的格式
     *
     * @param callbacks 图片长按点击回调集合 [Pair]
     */
    fun setOnLongClickImageCallback(vararg callbacks: Pair<String, ((imageUrl: String) -> Unit)>)
}
