/*
 * Extends the X5 WebView with preset settings, its own chrome and view clients, and optional
 * Kotlin callbacks that hosts set here and the clients read back through the IX5WebView getters.
 * The view also handles several page features: a long-press menu for images, full-screen video in
 * a black container placed over the decor view, a file-chooser bridge that starts activities for
 * the chrome client and routes results back to it, and a back action that first leaves full screen
 * and then walks history. destroy() takes these pieces apart before the base class is destroyed.
 */
package lib.tecentx5

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog

import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

open class X5WebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr),IX5WebView {
    /** 全屏播放配置  */
    private var videoLoadingProgressView: View? = null

    /**
     * Optional container around this view; when set, show/hide toggles it instead of the view
     * itself, and destroy() detaches this view from it.
     */
    private var webViewLayout: ViewGroup? = null
    private var onScrollChangedListener: ((Int,Int)->Unit)? = null
    /**
     * Set only when the constructing context is an Activity; orientation changes, keep-screen-on
     * and the decor-view shortcut all depend on it and are skipped when it is null.
     */
    private var activity: Activity? = null

    private var x5WebChromeClient: X5WebChromeClient? = null
    private var x5WebViewClient: X5WebViewClient? = null


    private var progressChangedCallback: ((Int) -> Unit)? = null
    private var receivedTitleCallback: ((WebView, String) -> Unit)? = null
    private var pageFinishedCallback: ((WebView, String) -> Unit)? = null
    private var shouldOverrideUrlLoadingCallback: ((WebView, String) -> Boolean)? = null
    /**
     * Menu entries for long-pressed images, kept in the order given: the label shown in the dialog
     * and the handler that receives the image URL.
     */
    private var longClickImageCallback: Array<out Pair<String, (String) -> Unit>>? =null

    init {
        if (context is Activity) {
            activity = context
        }
        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled", "SourceLockedOrientationActivity")
    private fun initWebView() {
        init(getSettings())
        // Both clients get this view as IX5WebView and read the callbacks stored above when each
        // event arrives, so a callback set later still takes effect.
        x5WebChromeClient = X5WebChromeClient(this)
        x5WebViewClient = X5WebViewClient(this)
        setWebChromeClient(x5WebChromeClient)
        setWebViewClient(x5WebViewClient)
        setOnLongClickListener {
            return@setOnLongClickListener longClickImage()
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollChangedListener?.invoke(l,t)
    }

    /**
     * 长按网页图片
     */
    private fun longClickImage(): Boolean {
        val hitTestResult = hitTestResult
        // Only images and image links count; for other targets, or when no menu entries are set,
        // false lets the long press fall through to default handling.
        if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE
            || hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
        ) {
            val otherDialog = longClickImageCallback
            if(otherDialog!= null && otherDialog.isNotEmpty()){
                val keys = otherDialog.map {
                    it.first
                }
                val valus = otherDialog.map {
                    it.second
                }
                // Labels and handlers share an index, so tapping item i runs handler i with the
                // hit-test extra; e.g. entries (Save, f), (Share, g) and a tap on the second item
                // call g(extra). Returning true consumes the long press.
                AlertDialog.Builder(context).setItems(keys.toTypedArray()) { di, i ->
                    valus[i].invoke(hitTestResult.extra)
                }.show()
                return true
            }
        }
        return false
    }

    private fun init(settings: WebSettings) {
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.saveFormData = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.setAppCacheEnabled(true)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.blockNetworkImage = false
        settings.domStorageEnabled = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.setSupportMultipleWindows(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 2: compatibility mode, passive mixed content only
            settings.setMixedContentMode(2)
        }
    }

    private fun showWebLayout() {
        if (webViewLayout != null) {
            webViewLayout!!.setVisibility(VISIBLE)
        } else {
            visibility = VISIBLE
        }
    }

    private fun hideWebLayout() {
        if (webViewLayout != null) {
            webViewLayout!!.visibility = GONE
        } else {
            visibility = GONE
        }
    }


    fun setWebViewLayout(webViewLayout: ViewGroup?) {
        this.webViewLayout = webViewLayout
    }


    //-------------------------------------实现可全屏播放视频--------------------------------------
    private var fullVideoView: FrameLayout? = null

    override fun enterFullScreen(view: View) {
        // The container is created once and added to the decor view once; later calls reuse it,
        // and exitFullScreen only hides and empties it.
        if (fullVideoView == null) {
            fullVideoView = FrameLayout(context).apply {
                setBackgroundColor(Color.BLACK)
                systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
            getDecorView(this@X5WebView)?.addView(fullVideoView)
        }
        // Each call adds the supplied video view, so entering again before exiting stacks views in
        // the container.
        fullVideoView?.run {
            addView(view)
            visibility = VISIBLE
        }
        // Without an Activity the video still fills the container, but orientation and the
        // screen-on flag stay unchanged.
        activity?.run {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            window?.run {
                addFlags(FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    private fun getDecorView(view: View): ViewGroup? {
        // With an Activity the window decor view is used directly; otherwise the parent chain is
        // climbed recursively until a view whose parent is not a ViewGroup, and that topmost view
        // is returned.
        activity?.run {
            return window.decorView as ViewGroup
        }
        val viewParent = view.parent
        if (viewParent is ViewGroup) return getDecorView(viewParent as View)
        return view as ViewGroup
    }

    override fun exitFullScreen() {
        // Forces portrait rather than restoring the earlier orientation, and leaves the container
        // attached but empty, which back() reads as not being in full screen.
        activity?.run {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            window?.run {
                clearFlags(FLAG_KEEP_SCREEN_ON)
            }
        }
        fullVideoView?.run {
            visibility = GONE
            removeAllViews()
        }

    }

    override fun getVideoLoadingProgressView(): View {
        // Inflated on first request and reused on every later one.
        if (videoLoadingProgressView == null) {
            //  动态加载视图
            videoLoadingProgressView = View.inflate(context,R.layout.layout_video_loading,null)
        }
        return videoLoadingProgressView!!
    }

    override fun startFileChooserForResult(intent: Intent, requestCode: Int) {
        val context = getContext()
        // Without an Activity nothing can deliver a result, so the chrome client is answered at
        // once with no file.
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            x5WebChromeClient?.uploadCallback(null, 0)
        }
    }

    override fun onFileChooseResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only request code 1 with RESULT_OK forwards the picked file; other results for request
        // code 1 answer the pending callback with no file.
        if (requestCode == X5WebChromeClient.REQUEST_CODE_FILE_CHOOSER && resultCode == Activity.RESULT_OK) {
            x5WebChromeClient?.uploadCallback(intent, 0)
        } else if (requestCode == X5WebChromeClient.REQUEST_CODE_FILE_CHOOSER) {
            x5WebChromeClient?.uploadCallback(null, 0)
        }
    }

    override fun getProgressChangedCallback() = progressChangedCallback

    override fun setProgressChangedCallback(progressChangedCallback: ((newProgress: Int) -> Unit)?) {
        this.progressChangedCallback = progressChangedCallback
    }

    override fun getShouldOverrideUrlLoadingCallback() = shouldOverrideUrlLoadingCallback

    override fun setShouldOverrideUrlLoadingCallback(shouldOverrideUrlLoading: ((webView: WebView, url: String) -> Boolean)?) {
        this.shouldOverrideUrlLoadingCallback = shouldOverrideUrlLoading
    }

    override fun getReceivedTitleCallback() = receivedTitleCallback

    override fun setReceivedTitleCallback(receivedTitleCallback: ((webView: WebView, title: String) -> Unit)?) {
        this.receivedTitleCallback = receivedTitleCallback
    }

    override fun getPageFinishedCallback() = pageFinishedCallback

    override fun setPageFinishedCallback(pageFinishedCallback: ((webView: WebView, url: String) -> Unit)?) {
        this.pageFinishedCallback = pageFinishedCallback
    }

    override fun setOnLongClickImageCallback(vararg pairs: Pair<String, (String) -> Unit>){
        longClickImageCallback = pairs
    }

    override fun onResume() {
        super.onResume()
        resumeTimers()
    }

    override fun onPause() {
        super.onPause()
        pauseTimers()
    }

    override fun destroy() {
        // Detach from the parent and the optional container first, then blank the page, stop
        // loading and drop both clients; any exception here is ignored and finally still calls
        // super.destroy().
        try {
            val parent = parent
            if (parent is ViewGroup) {
                parent.removeView(this)
            }
            fullVideoView?.removeAllViews()
            fullVideoView = null
            if (webViewLayout != null) {
                webViewLayout!!.removeView(this)
            }
            removeAllViews()
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            stopLoading()
            setWebChromeClient(null)
            setWebViewClient(null)
        } catch (e: Exception) {
        } finally {
            super.destroy()
        }
    }

    override fun back(afterAllWebClose: (() -> Unit)?) {
        // A non-empty full-screen container means video is showing: the chrome client's hide
        // handler runs and this back press does no navigation.
        fullVideoView?.run {
            if (childCount > 0) {
                x5WebChromeClient?.onHideCustomView()
                return
            }
        }
        if (canGoBack()) {
            goBack()
        } else {
            // Runs only once history is exhausted, letting the host close its screen.
            afterAllWebClose?.invoke()
        }
    }

    companion object {
        private const val FLAG_KEEP_SCREEN_ON = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
    }

    fun setOnScrollChangedListener(listener: ((Int,Int)->Unit)?){
        onScrollChangedListener = listener
    }

    fun loadHtml(html:String,textType:String= "text/html",charset:String="utf-8"){
        // Passes null for both the base URL and the history URL, with HTML and utf-8 as the
        // default type and charset.
        loadDataWithBaseURL(null, html, textType, charset, null)
    }
}
