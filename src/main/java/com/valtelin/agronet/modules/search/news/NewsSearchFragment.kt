/*
 * Shows news search results on top of the shared search fragment. It supplies a NewsAdapter and a
 * NewsSearchPresenter bound to itself.
 */
package com.valtelin.agronet.modules.search.news

import com.valtelin.agronet.adapters.NewsAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.modules.news.detail.NewsDetailActivity
import com.valtelin.agronet.modules.search.AbstractSearchFragment

class NewsSearchFragment : AbstractSearchFragment<NewsEntity, NewsSearchContract.Presenter>(), NewsSearchContract.View {
    override fun createAdapter(): BaseRecyclerViewAdapter<NewsEntity, BaseRecyclerViewHolder> = NewsAdapter()

    override fun clickItem(position: Int, item: NewsEntity) {
        // Opens the detail page from the tapped item's newsId and newsHref; position is not used.
        NewsDetailActivity.start(hostActivity, item.newsId, item.newsHref)
    }

    /**
     * Each call creates a new presenter that holds this fragment as its view.
     */
    override fun getPresenter(): NewsSearchContract.Presenter = NewsSearchPresenter(this)
}
