/*
 * Shows one channel's news as a refreshable list. The channel and group ids come from the fragment
 * arguments and go to a ChannelPresenter, which loads pages into a NewsAdapter. Tapping an item
 * opens its detail screen.
 */
package com.valtelin.agronet.modules.news.channel

import android.os.Bundle
import android.view.View
import com.valtelin.agronet.R
import com.valtelin.agronet.adapters.NewsAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.base.fragment.BaseListFragment
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.modules.news.detail.NewsDetailActivity
import kotlin.properties.Delegates

open class ChannelFragment: BaseListFragment<NewsEntity, BaseListContract.Presenter>(), ChannelContract.View {

    companion object{
        const val KEY_CHANNEL_ID = "KEY_CHANNEL_ID"
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
    }

    /**
     * Reading these before handleArguments sets them throws an exception, so getPresenter needs
     * the arguments to be handled first.
     */
    protected var channelId by Delegates.notNull<Long>()
    protected var groupId by Delegates.notNull<Long>()

    override fun createAdapter(): BaseRecyclerViewAdapter<NewsEntity, BaseRecyclerViewHolder> {
        return NewsAdapter()
    }

    override fun getPresenter(): BaseListContract.Presenter? {
        return ChannelPresenter(this, channelId, groupId)
    }

    override fun withToolbar(): Boolean {
        return false
    }

    override fun initSwipeRefreshLayout() {
        super.initSwipeRefreshLayout()
        getSwipeRefreshLayout()?.setBackgroundResource(R.color.color_fff)
    }

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        // A missing key yields 0 instead of failing.
        channelId = bundle.getLong(KEY_CHANNEL_ID)
        groupId = bundle.getLong(KEY_GROUP_ID)
    }

    override fun onItemClick(
        adapter: BaseRecyclerViewAdapter<NewsEntity, BaseRecyclerViewHolder>,
        view: View,
        position: Int
    ) {
        // If there is no item at the position, nothing happens; otherwise the detail screen gets
        // the item's news id and link.
        adapter.getItem(position)?.let {
            NewsDetailActivity.start(hostActivity, it.newsId, it.newsHref)
        }
    }
}
