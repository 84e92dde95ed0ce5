/*
 * Hosts an X5 web view under the toolbar and fills it from intent extras (title, url, raw HTML) or
 * from a data URI passed in with an intent. initView wires up page-progress, scroll and JavaScript
 * callbacks. It also links the pull-to-refresh layout and the progress bar, both optional, to the
 * page's loading progress. Resume, pause, destroy and activity results are passed on to the web
 * view, and destroy and activity results also to UmengUtil.
 */
package com.valtelin.agronet.lib.common.base.activity

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valtelin.agronet.lib.common.R
import com.valtelin.agronet.lib.common.base.contract.BaseWebContract
import com.valtelin.agronet.lib.common.base.interfaces.JSInterface
import com.valtelin.agronet.lib.common.setVisibleOrGone
import com.valtelin.agronet.lib.common.utils.L
import com.valtelin.agronet.lib.common.utils.UmengUtil
import lib.tecentx5.X5WebView

/**
 * 基础 WebView Activity
 */
open class BaseX5WebViewActivity<P : BaseWebContract.Presenter> : BaseToolbarActivity<P>(),
    BaseWebContract.View {

    companion object {

        /**
         * 启动当前 Activity
         */
        fun start(
            context: Context,
            title: String? = null,
            url: String? = null,
            html: String? = null
        ) {
            // Targets this base class directly, so a subclass needs its own launcher. Any null
            // argument simply puts a null extra.
            val intent = Intent(context, BaseX5WebViewActivity::class.java)
            intent.putExtra(Key.KEY_TITLE, title)
            intent.putExtra(Key.KEY_URL, url)
            intent.putExtra(Key.KEY_HTML, html)
            context.startActivity(intent)
        }

    }

    /**
     * 页面传值字段
     */
    protected object Key {
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_URL = "KEY_URL"
        const val KEY_HTML = "KEY_HTML"
    }

    /**
     * WebView, SwipeRefreshLayout, ProgressBar
     */
    private val x5WebView by lazy { findViewById<X5WebView>(R.id.x5_webview) }

    /**
     * Looks the view up by id on every call rather than caching it.
     */
    protected open fun getWebView(): X5WebView = findViewById(R.id.x5_webview)
    protected open fun getSwipeRefreshLayout(): SwipeRefreshLayout? {
        return findViewById(R.id.swipe_refresh_layout)
    }

    protected open fun getProgressBar(): ProgressBar? {
        return findViewById(R.id.pb_webview)
    }

    /**
     * 当前页面路径
     */
    protected var url: String? = null

    /**
     * 当前页面标题
     */
    protected var title: String? = null

    /**
     * 直接加载的 HTML 代码
     */
    protected var html: String? = null

    /**
     * 获取布局文件 Id
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_x5_web
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        getDataFromBrowser(intent)
    }

    /**
     * 从外部浏览器获取数据
     */
    private fun getDataFromBrowser(intent: Intent?) {
        if (intent == null) {
            return
        }
        // Intents without a data URI leave the page unchanged.
        val uri = intent.data ?: return
        try {
            val url = uri.scheme + "://" + uri.host + uri.path
            L.e("url = $url")
            loadUrl(url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * After the base setup, connects the web view callbacks. It then gives the web view the first
     * child of the window content area as its layout; with a toolbar, that child is the root built
     * by BaseToolbarActivity.
     */
    override fun initView() {
        super.initView()
        initCallbacks()

        // SwipeRefreshLayout
        getSwipeRefreshLayout()?.apply {
            setColorSchemeResources(R.color.color_primary, R.color.color_c2, R.color.color_o2)
            setOnRefreshListener {
                refresh()
            }
        }

        // WebView 容器
        val mContentView = findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
        (mContentView.getChildAt(0) as ViewGroup).apply {
            // 将 x5 webView 布局加进去
            getWebView().setWebViewLayout(this)
        }


    }

    /**
     * 刷新
     */
    protected open fun refresh() {
        // Reloads the page and also asks the presenter, if there is one, to refresh its data.
        getWebView().reload()
        mPresenter?.refresh()
    }

    private fun initCallbacks() {
        getWebView().apply {

            // Received titles are ignored, so the toolbar keeps the title from the intent.
            setReceivedTitleCallback { _, _ -> }

            setProgressChangedCallback { newProgress ->
                val progressBar = getProgressBar()
                // The bar stays visible up to 90 percent and hides above it, and the refresh
                // spinner shows up to 50 and stops past it. At 30 both show, at 70 only the bar
                // shows, and at 95 neither does.
                if (progressBar != null) {
                    progressBar.setVisibleOrGone(newProgress <= 90)
                    progressBar.progress = newProgress
                }
                val swipeRefreshLayout = getSwipeRefreshLayout()
                if (swipeRefreshLayout != null) {
                    if (newProgress > 50) {
                        swipeRefreshLayout.isRefreshing = false
                    } else if (!swipeRefreshLayout.isRefreshing) {
                        swipeRefreshLayout.isRefreshing = true
                    }
                }
            }

            // Pull-to-refresh is enabled only while the page is scrolled to the top, so pulling
            // down mid-page scrolls instead of refreshing.
            setOnScrollChangedListener { _, scrollY ->
                getSwipeRefreshLayout()?.isEnabled = scrollY <= 0
            }

            // Page scripts reach JSInterface through a global object named android.
            addJavascriptInterface(JSInterface(hostActivity), "android")


        }
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        // Any data URI is loaded first, and the extras below may then load further content.
        getDataFromBrowser(intent)

        // 页面标题
        title = intent.getStringExtra(Key.KEY_TITLE)
        if (title == null) {
            // A missing extra becomes an empty title before it is shown.
            title = ""
        }
        setTitle(title)

        // 网页 url
        url = intent.getStringExtra(Key.KEY_URL)
        if (url != null) {
            loadUrl(url!!)
        }

        // 直接加载一段 html 代码
        html = intent.getStringExtra(Key.KEY_HTML)
        // When both url and html extras are present, the HTML load is issued last.
        if (html != null) {
            getWebView().loadHtml(html!!)
        }

    }

    /**
     * WebView 无法回退时关闭页面
     */
    fun onBackAfterNoWeb() {
        getWebView().back { onBackPressedSupport() }
    }

    /**
     * 带 Header 的加载 Url 方法
     */
    protected open fun loadUrl(url: String, headers: Map<String, String>? = null) {
        if (headers == null) {
            getWebView().loadUrl(url)
        } else {
            getWebView().loadUrl(url, headers)
        }
    }

    override fun onResume() {
        super.onResume()
        getWebView().onResume()
    }

    override fun onPause() {
        super.onPause()
        getWebView().onPause()
    }

    override fun onDestroy() {
        // Looked up once: once removed from its parent the view can't be found by id again.
        val webView = getWebView()
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
        UmengUtil.onActivityDestroy(hostActivity)
        super.onDestroy()
    }

    override fun getPresenter(): P? {
        // No presenter by default; subclasses supply their own.
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result to the web view so a pending file chooser request can complete, then
        // passes it to UmengUtil.
        getWebView().onFileChooseResult(requestCode, resultCode, data)
        UmengUtil.onActivityResult(hostActivity, requestCode, resultCode, data)
    }

}
