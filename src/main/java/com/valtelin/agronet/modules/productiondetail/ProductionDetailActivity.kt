/*
 * Shows a product detail page in an X5 web view, with back, share and collection controls around
 * it. The product id comes from the launch intent and feeds the presenter. When the web view goes
 * to a URL carrying an id= parameter, the id is replaced and the presenter is set up again. The
 * presenter reports back through showCollectionStatus and requestProductionCallback, and the
 * latter supplies the data the share button uses. Collection taps pass through checkLogin before
 * the presenter toggles the collection.
 */
package com.valtelin.agronet.modules.productiondetail

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.toast
import com.valtelin.agronet.lib.common.base.activity.BaseX5WebViewActivity
import com.valtelin.agronet.lib.common.constant.RouterPath
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionDetailEntity
import com.valtelin.agronet.lib.common.model.entity.ShareEntity
import com.valtelin.agronet.lib.common.utils.UmengUtil
import com.valtelin.agronet.widget.StatusImageView

import kotlin.properties.Delegates

import lib.tecentx5.X5WebView

/**
 * UseDes: 产品详情
 */
class ProductionDetailActivity : BaseX5WebViewActivity<ProductionDetailContract.Presenter>(),
        ProductionDetailContract.View,
        View.OnClickListener {

    private var productionShare: ShareEntity? = null
    /**
     * Delegates.notNull throws if this is read before handleIntent assigns it, so handleIntent
     * must run before getPresenter builds the presenter from it.
     */
    private var productionId: Long by Delegates.notNull()

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        // A missing extra yields 0.
        productionId = intent.getLongExtra(KEY_PRODUCTION_ID, 0)
    }

    override fun getPresenter(): ProductionDetailContract.Presenter = ProductionDetailPresenter(this, productionId)

    override fun getWebView(): X5WebView {
        return findViewById<X5WebView>(R.id.x5_webview).also { x5WebView ->
            x5WebView.setShouldOverrideUrlLoadingCallback { _, interceptUrl ->
                url = interceptUrl
                // Example: a URL ending in ?id=12 gives "12". A URL holding only productId=12
                // finds no match because of the lookbehind. A bare id= gives an empty group.
                if (interceptUrl?.contains("id=") == true) {
                    // id=([0-9]*)
                    val groupValue = Regex("(?<![A-Za-z0-9_])id=(\\d*)").find(interceptUrl)?.groupValues?.get(1) ?: ""
                    // toLong on an empty group throws, and the catch swallows it, so productionId
                    // and the presenter stay unchanged. On success productionId is set first, so
                    // that initPresenter sees the new id.
                    try {
                        productionId = groupValue.toLong()
                        initPresenter()
                    } catch (e: Exception) {
                    }
                }
                false
            }
        }
    }

    override fun getProgressBar(): ProgressBar = findViewById(R.id.pb_webview)

    override fun initView() {
        super.initView()
        findViewById<StatusImageView>(R.id.siv_collection).run {
            this.setOnCheckValidListener {
                checkLogin()
            }
            this.setOnStatusChangedListener {
                mPresenter?.collection()
            }
        }
    }

    /**
     * Returns false both when the user is logged out, after routing to login, and when no
     * presenter exists.
     */
    private fun checkLogin(): Boolean {
        return mPresenter?.checkLogin { RouterPath.gotoLogin(hostActivity) } ?: false
    }

    override fun initImmersionBar(color: Int) {
        immersionBar.statusBarView(findViewById<View>(R.id.immersion_bar))
                .navigationBarColor(R.color.color_fff)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .init()
    }

    override fun getClickViews(): ClickViewEntity {
        return ClickViewEntity(this, findViewById<AppCompatImageView>(R.id.iv_back),
                findViewById<AppCompatImageView>(R.id.iv_share))
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<AppCompatImageView>(R.id.iv_back) -> onBackPressedSupport()
            findViewById<AppCompatImageView>(R.id.iv_share) -> {

                // This is null until requestProductionCallback runs, so a share tap before the
                // detail loads does nothing. shareTitle fills both title arguments.
                productionShare?.apply {
                    UmengUtil.shareWeb(hostActivity, shareTitle, shareUrl, shareTitle, shareThumb, shareDescription)
                }
            }
        }
    }

    override fun showCollectionStatus(isCollection: Boolean) {
        findViewById<StatusImageView>(R.id.siv_collection).refreshStatus(isCollection)
    }

    override fun requestProductionCallback(production: ProductionDetailEntity) {
        productionShare = production.createShare()
    }

    companion object {
        private const val KEY_PRODUCTION_ID = "KEY_PRODUCTION_ID"
        fun start(context: Context, productionId: Long, url: String) {
            // A blank URL shows a toast and starts nothing.
            if (url.isBlank()) {
                toast("跳转链接为空，请联系管理员")
                return
            }
            val intent = Intent(context, ProductionDetailActivity::class.java)
            intent.putExtra(KEY_PRODUCTION_ID, productionId)
            // The URL goes under the literal key KEY_URL, not under a constant of this class.
            intent.putExtra("KEY_URL", url)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_production_detail
    override fun getSwipeRefreshLayout(): SwipeRefreshLayout? = null
    override fun withToolbar(): Boolean = false
}
