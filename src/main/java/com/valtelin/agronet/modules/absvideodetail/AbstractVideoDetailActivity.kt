/*
 * Abstract screen that shows one video's detail in a list header, above a paged list of items of
 * type T, driven by a VideoDetailContract presenter. start puts the data id and thumbnail into
 * intent extras, and handleIntent reads them back. initRecyclerView adds the header, which holds a
 * VideoDetailView and an inline divider, and totals vertical scroll so a fixed copy of the divider
 * appears once the inline one reaches the top. Tapping an item swaps dataId and thumb through the
 * subclass hooks, calls initPresenter and scrolls back to the top. The header's web view is
 * resumed, paused and destroyed along with the activity.
 */
package com.valtelin.agronet.modules.absvideodetail

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.setVisibleOrGone
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.base.activity.BaseListActivity
import com.valtelin.agronet.lib.common.constant.RouterPath
import com.valtelin.agronet.widget.VideoDetailView

import kotlin.properties.Delegates

/**
 *@描述    抽象的视频详情界面
 */
abstract class AbstractVideoDetailActivity<T> : BaseListActivity<T, VideoDetailContract.Presenter>(),
    VideoDetailContract.View<T> {

    companion object {
        private const val KEY_DATA_ID = "KEY_DATA_ID"
        private const val KEY_THUMB_URL = "KEY_THUMB_URL"

        /**
         * Starts the given subclass with dataId and thumbUrl stored under the private keys that
         * handleIntent reads, so any subclass can be launched the same way; thumbUrl may be null.
         */
        fun <F : AbstractVideoDetailActivity<*>> start(
            context: Context, clz: Class<F>, dataId: Long, thumbUrl: String?
        ) {
            val intent = Intent(context, clz)
            intent.putExtra(KEY_DATA_ID, dataId)
            intent.putExtra(KEY_THUMB_URL, thumbUrl)
            context.startActivity(intent)
        }
    }

    /**
     * Running sum of every dy since the last reset, not read from the RecyclerView, so it is
     * zeroed after each refresh success or failure.
     */
    private var scrollDistance = 0

    /**
     * Reading this before handleIntent assigns it throws, because of Delegates.notNull.
     */
    protected var dataId: Long by Delegates.notNull()
    /**
     * Typed Any? because refreshThumb may return any object; showVideo copies it into the share
     * data.
     */
    private var thumb: Any? = null
    private var videoDetailView: VideoDetailView? = null
    private lateinit var headerDividerLayout: LinearLayout

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        // A missing extra gives 0.
        dataId = intent.getLongExtra(KEY_DATA_ID, 0)
        thumb = intent.getStringExtra(KEY_THUMB_URL)
    }

    override fun getSwipeRefreshLayout(): SwipeRefreshLayout? {
        return findViewById(R.id.swipe_refresh_layout)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Needs adapter to be non-null once super.initRecyclerView returns, or the !! throws.
        adapter!!.addHeaderView(initHeaderView())
        getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: scrolls of 120 and then -30 leave scrollDistance at 90.
                scrollDistance += dy
                onScrolled(scrollDistance)
            }
        })
    }

    protected open fun onScrolled(scrollDistance: Int) {
        // The inline divider's top offset is the scroll distance at which it is treated as having
        // reached the list's top edge.
        val headerHeight = headerDividerLayout.top
        val fixedDividerView = findViewById<View>(R.id.layout_sort_fixed)
        // Example: with top 600, a distance of 590 hides the fixed copy and 600 shows it, so
        // equality counts as reached.
        fixedDividerView.setVisibleOrGone(scrollDistance >= headerHeight)
    }

    private fun initHeaderView(): View {
        val headerView = LayoutInflater.from(hostActivity)
            .inflate(R.layout.layout_video_detail_header, getRecyclerView() as ViewGroup, false)
        videoDetailView = headerView.findViewById(R.id.video_detail_view)
        videoDetailView?.apply {
            showButtons(this@AbstractVideoDetailActivity.showButtons())
            // The check passes only for a logged-in user; otherwise checkLogin opens the login
            // screen and returns false.
            setOnCheckValidListener {
                checkLogin()
            }
            setOnThumbUpListener {
                mPresenter?.thumbUp()
            }
            setOnCollectionListener {
                mPresenter?.collection()
            }

            // 网页未滚动到顶部时禁用下拉刷新
            getWebView().setOnScrollChangedListener { _, t ->
                getSwipeRefreshLayout()?.isEnabled = t <= 0
            }
        }

        // onScrolled reads this lateinit field, so it must not run, including through
        // resetScrollDistance, before the header is built.
        headerDividerLayout = headerView.findViewById(R.id.layout_sort)
        val tvDivider =
            headerDividerLayout.findViewById<AppCompatTextView>(R.id.tv_video_detail_divider)
        tvDivider.setText(getDividerLayoutTextRes())

        // The fixed divider lives in the activity layout outside the list; both copies get the
        // same text so the swap between them is not visible.
        val fixedDividerLayout = findViewById<View>(R.id.layout_sort_fixed)
        val tvFixedDivider =
            fixedDividerLayout.findViewById<AppCompatTextView>(R.id.tv_video_detail_divider)
        tvFixedDivider.setText(getDividerLayoutTextRes())
        return headerView
    }

    /**
     * Subclasses return false to hide the buttons in VideoDetailView.
     */
    protected open fun showButtons() = true

    /**
     * 获取分割线显示的字符串ID
     * @return  int
     */
    @StringRes
    protected open fun getDividerLayoutTextRes(): Int {
        return R.string.text_other_video
    }

    override fun refreshSuccess(dataList: List<T>) {
        super.refreshSuccess(dataList)
        // Resetting and re-checking hides the fixed divider unless the inline divider's top is 0.
        resetScrollDistance()
    }

    override fun refreshFailure() {
        super.refreshFailure()
        resetScrollDistance()
    }

    private fun resetScrollDistance() {
        scrollDistance = 0
        onScrolled(scrollDistance)
    }


    /**
     * Returns false when there is no presenter, and then no login screen is opened.
     */
    private fun checkLogin(): Boolean {
        val isLogin = mPresenter?.checkLogin {
            RouterPath.gotoLogin(hostActivity)
        }
        return isLogin ?: false
    }

    override fun showVideo(video: VideoEntity) {
        // The thumbnail from the intent or from refreshThumb is attached to the share data before
        // the detail is shown.
        video.videoShare?.shareThumb = thumb
        videoDetailView?.showVideoDetail(video)
        title = video.pageTitle
    }

    override fun showCollectionStatus(isCollection: Boolean) {
        videoDetailView?.showCollectionStatus(isCollection)
    }

    override fun showThumbUpStatus(isThumbUp: Boolean) {
        videoDetailView?.showThumbUpStatus(isThumbUp)
    }

    override fun onItemClick(adapter: BaseRecyclerViewAdapter<T, BaseRecyclerViewHolder>, view: View, position: Int) {
        val item = adapter.getItem(position)
        // Null items are ignored.
        item ?: return

        // 隐藏固定的分割布局
        val fixedDividerLayout = findViewById<View>(R.id.layout_sort_fixed)
        // Hidden directly, because scrollDistance is not reset here.
        fixedDividerLayout.setVisibleOrGone(false)
        // 刷新相关数据
        thumb = refreshThumb(item)
        // dataId changes before initPresenter is called, so code run there sees the tapped item's
        // id.
        dataId = refreshDataId(item)
        // 初始化Presenter
        initPresenter()
        // 滚动到第一个item
        getRecyclerView().scrollToPosition(0)
    }

    abstract fun refreshThumb(item: T): Any?
    abstract fun refreshDataId(item: T): Long

    /**
     * The empty state reuses the load-more layout with only its end view visible, set after the
     * refresh indicator stops.
     */
    override fun showEmptyData() {
        hideRefreshing()
        val emptyView = LayoutInflater.from(hostActivity)
            .inflate(R.layout.loadmore_view, getRecyclerView() as ViewGroup, false)
        val loadingView = emptyView.findViewById<View>(R.id.load_more_loading_view)
        loadingView.setVisibleOrGone(false)
        val loadAllView = emptyView.findViewById<View>(R.id.load_more_load_end_view)
        loadAllView.setVisibleOrGone(true)
        adapter?.emptyView = emptyView
    }

    override fun getLayoutId(): Int = R.layout.activity_video_detail

    override fun onResume() {
        super.onResume()
        // The header web view follows the activity lifecycle, so the page's work pauses while the
        // screen is hidden.
        videoDetailView?.getWebView()?.onResume()
    }

    override fun onPause() {
        super.onPause()
        videoDetailView?.getWebView()?.onPause()
    }

    override fun onDestroy() {
        // The web view is destroyed before super.onDestroy runs.
        videoDetailView?.getWebView()?.destroy()
        super.onDestroy()
    }
}
