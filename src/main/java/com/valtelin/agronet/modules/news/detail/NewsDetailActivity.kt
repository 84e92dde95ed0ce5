/*
 * Shows one news article in an X5 web view with bottom controls to like, collect, comment and
 * share. The news id comes from the intent and feeds the presenter. When the page navigates to a
 * URL that carries a numeric id parameter, the id is replaced and the presenter is rebuilt. The
 * presenter reports the comment count, like and collect states, and the article data back through
 * the view methods. The latest article data becomes the share payload. The comment count also
 * updates from CommentCountEvent on the event bus.
 */
package com.valtelin.agronet.modules.news.detail

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valtelin.agronet.R
import com.valtelin.agronet.dialog.CommentDialog
import com.valtelin.agronet.lib.common.base.activity.BaseContainerActivity
import com.valtelin.agronet.lib.common.base.activity.BaseX5WebViewActivity
import com.valtelin.agronet.lib.common.constant.RouterPath
import com.valtelin.agronet.lib.common.event.CommentCountEvent
import com.valtelin.agronet.lib.common.framework.EventBus
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.lib.common.model.entity.ShareEntity
import com.valtelin.agronet.lib.common.setVisibleOrGone
import com.valtelin.agronet.lib.common.utils.UmengUtil
import com.valtelin.agronet.lib.common.widgets.IconTextView
import com.valtelin.agronet.modules.news.detail.comment.CommentListFragment
import com.valtelin.agronet.widget.StatusImageView
import kotlin.properties.Delegates
import lib.tecentx5.X5WebView

class NewsDetailActivity : BaseX5WebViewActivity<NewsDetailContract.Presenter>(), NewsDetailContract.View, View.OnClickListener {

    /**
     * Reading this before handleIntent or the URL callback assigns it throws.
     */
    private var newsId by Delegates.notNull<Long>()
    /**
     * Null until requestNewsDetailCallback runs, so until then the share button does nothing.
     */
    private var newsShare: ShareEntity? = null
    private var commentDialog: CommentDialog? = null

    override fun getProgressBar(): ProgressBar {
        return findViewById(R.id.pb_webview)
    }

    override fun getSwipeRefreshLayout(): SwipeRefreshLayout? {
        return null
    }

    override fun getWebView(): X5WebView {
        return findViewById<X5WebView>(R.id.x5_webview).apply {
            setShouldOverrideUrlLoadingCallback { webView, url ->
                this@NewsDetailActivity.url = url
                // Reload the presenter when the page navigates to another news id
                url?.apply {
                    if (contains("id=")) {
                        // The lookbehind stops keys such as newsId= or pid= from matching:
                        // "?a=1&id=42" yields 42, while "pid=9" yields no match.
                        val regex = Regex("(?<![A-Za-z0-9_])id=(\\d*)")
                        val id = regex.find(this)?.groupValues?.get(1) ?: ""
                        // An empty id, an unmatched id or a value that overflows Long makes toLong
                        // throw. The exception is swallowed, so the current newsId and presenter
                        // stay.
                        try {
                            newsId = id.toLong()
                            initPresenter()
                        } catch (e: Exception) {
                        }
                    }
                }
                // Returning false leaves the URL for the web view to load itself.
                return@setShouldOverrideUrlLoadingCallback false
            }
        }
    }

    override fun initView() {
        super.initView()
        findViewById<StatusImageView>(R.id.siv_thumb_up).apply {
            // Both toggles run checkLogin as their validity check before the presenter's thumbUp
            // or collection action is called.
            setOnCheckValidListener {
                checkLogin()
            }
            setOnStatusChangedListener {
                mPresenter?.thumbUp()
            }
        }
        findViewById<StatusImageView>(R.id.siv_collection).apply {
            setOnCheckValidListener {
                checkLogin()
            }
            setOnStatusChangedListener {
                mPresenter?.collection()
            }
        }
    }

    private fun checkLogin(): Boolean {
        // Answers false when there is no presenter. The lambda hands the presenter a way to open
        // the login route.
        return mPresenter?.checkLogin { RouterPath.gotoLogin(hostActivity) } ?: false
    }

    override fun getPresenter(): NewsDetailContract.Presenter {
        return NewsDetailPresenter(this, newsId)
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        setTitle("")
        // A missing extra gives 0.
        newsId = intent.getLongExtra(KEY_NEWS_ID, 0)
    }

    override fun registerEvents() {
        // The subscription goes through addDisposable alongside the activity's other disposables.
        addDisposable(EventBus.register(CommentCountEvent::class.java) {
            showCommentCount(it.count)
        })
    }

    override fun getClickViews(): ClickViewEntity {
        return ClickViewEntity(this,
                findViewById(R.id.itv_submit_comment),
                findViewById(R.id.layout_comment_count),
                findViewById(R.id.iv_share))
    }

    override fun showCommentCount(count: Int) {
        findViewById<AppCompatTextView>(R.id.tv_comment_count).apply {
            text = count.toString()
            setVisibleOrGone(true)
        }
    }

    override fun hideCommentCount() {
        findViewById<AppCompatTextView>(R.id.tv_comment_count).apply {
            setVisibleOrGone(false)
        }
    }

    override fun showCollectionStatus(isCollection: Boolean) {
        findViewById<StatusImageView>(R.id.siv_collection).refreshStatus(isCollection)
    }

    override fun showThumbUpStatus(isThumbUp: Boolean) {
        findViewById<StatusImageView>(R.id.siv_thumb_up).refreshStatus(isThumbUp)
    }

    override fun requestNewsDetailCallback(news: NewsEntity) {
        // Keeps only the fields that the share button needs; a later callback replaces them.
        newsShare = ShareEntity(news.title, news.newsHref, news.getThumbUrl(), news.subTitle)
    }

    override fun submitCommentSuccess() {
        toast("评论提交成功")
        // The typed text is cleared only here, so a dialog reopened after a successful submit
        // starts empty.
        commentDialog?.apply {
            dismiss()
            clearComment()
        }
    }

    private fun showCommentDialog() {
        // The dialog is created once and reused, which keeps its submit listener and any unsent
        // text across openings.
        if (commentDialog == null) {
            commentDialog = CommentDialog().apply {
                setOnSubmitListener { mPresenter?.submitComment(it) }
            }
        }
        commentDialog!!.show(supportFragmentManager)
    }

    override fun onClick(v: View?) {
        // Each branch compares v by equality with a fresh lookup of the same views that
        // getClickViews registered.
        when (v) {
            findViewById<IconTextView>(R.id.itv_submit_comment) -> {
                showCommentDialog()
            }

            findViewById<ConstraintLayout>(R.id.layout_comment_count) -> {
                // Passes the current newsId, which may have changed after in-page navigation.
                BaseContainerActivity.start(hostActivity, CommentListFragment::class.java, KEY_NEWS_ID to newsId)
            }

            findViewById<AppCompatImageView>(R.id.iv_share) -> {
                newsShare?.apply {
                    UmengUtil.shareWeb(
                            hostActivity,
                            shareTitle,
                            shareUrl,
                            shareTitle,
                            shareThumb,
                            shareDescription)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_news_detail
    }

    companion object {

        private const val KEY_NEWS_ID = "KEY_NEWS_ID"

        fun start(context: Context, newsId: Long, url: String) {
            // A blank URL starts nothing. The URL goes under the literal key "KEY_URL", which this
            // class does not read itself.
            if (url.isNotBlank()) {
                val intent = Intent(context, NewsDetailActivity::class.java)
                intent.putExtra(KEY_NEWS_ID, newsId)
                intent.putExtra("KEY_URL", url)
                context.startActivity(intent)
            }
        }
    }
}
