/*
 * Shows the paged comments of one news item in a BaseListFragment list, with CommentAdapter
 * building the rows. The news id is read from the arguments under KEY_NEWS_ID and passed to
 * CommentListPresenter. newsId is a notNull delegate, so reading it in getPresenter before
 * handleArguments has set it throws IllegalStateException. Each reported total updates the title
 * and is posted as a CommentCountEvent on EventBus.
 */
package com.valtelin.agronet.modules.news.detail.comment

import android.os.Bundle
import com.valtelin.agronet.R
import com.valtelin.agronet.adapters.CommentAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.base.fragment.BaseListFragment
import com.valtelin.agronet.lib.common.event.CommentCountEvent
import com.valtelin.agronet.lib.common.framework.EventBus
import com.valtelin.agronet.lib.common.model.entity.CommentEntity
import com.valtelin.agronet.lib.common.widgets.stateview.StateViewHelper
import kotlin.properties.Delegates

/**
 * **描述:** 评论列表Fragment。
 *
 */
class CommentListFragment : BaseListFragment<CommentEntity, CommentListContract.Presenter>(), CommentListContract.View {

    companion object {

        /**
         * 新闻编号。
         */
        const val KEY_NEWS_ID = "KEY_NEWS_ID"
    }

    /**
     * 新闻编号。
     */
    private var newsId: Long by Delegates.notNull()

    override fun createAdapter(): BaseRecyclerViewAdapter<CommentEntity, BaseRecyclerViewHolder> {
        return CommentAdapter()
    }

    override fun getPresenter(): CommentListContract.Presenter {
        return CommentListPresenter(this, newsId)
    }

    override fun initCustomerView(view: android.view.View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)
        // The title shows 0 until the first page reports a total.
        refreshTitle(0)
    }

    /**
     * 刷新标题。
     *
     * @param commentCount 评论个数。
     */
    private fun refreshTitle(commentCount: Int) {
        // The count is the format argument of the title_comment string resource.
        setTitle(getString(R.string.title_comment, commentCount))
    }

    override fun initSwipeRefreshLayout() {
        super.initSwipeRefreshLayout()
        getSwipeRefreshLayout()?.setBackgroundResource(R.color.color_fff)
    }

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        // Bundle.getLong returns 0 when the key is missing, so a missing id becomes 0 instead of
        // failing.
        newsId = bundle.getLong(KEY_NEWS_ID)
    }

    override fun refreshCommentCount(commentCount: Int) {
        refreshTitle(commentCount)
        // An event is posted on every page load, refreshes included, even when the count has not
        // changed.
        EventBus.post(CommentCountEvent(commentCount))
    }

    @StateViewHelper.EmptyType
    override fun getEmptyDataType(): Int {
        return 8
    }
}
