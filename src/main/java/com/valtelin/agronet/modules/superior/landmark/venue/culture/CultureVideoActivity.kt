/*
 * Shows a culture video with a list of culture news below it, built on the generic video-detail
 * activity. start forwards the venue id and thumbnail to the base activity, and the presenter is
 * built from dataId. List items supply their own thumbnail and id, and tapping one opens its news
 * detail page. The action buttons are hidden.
 */
package com.valtelin.agronet.modules.superior.landmark.venue.culture

import android.content.Context
import android.view.View

import com.valtelin.agronet.R
import com.valtelin.agronet.adapters.NewsAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.modules.absvideodetail.AbstractVideoDetailActivity
import com.valtelin.agronet.modules.news.detail.NewsDetailActivity

open class CultureVideoActivity : AbstractVideoDetailActivity<NewsEntity>(), CultureContract.View {

    /**
     * The presenter is created with dataId, the id held by the base activity.
     */
    override fun getPresenter(): CultureContract.Presenter = CulturePresenter(this, dataId)

    companion object {
        fun start(context: Context, venueId: Long, thumbUrl: String?) =
                AbstractVideoDetailActivity.start(
                        context,
                        CultureVideoActivity::class.java,
                        venueId,
                        thumbUrl)
    }

    override fun createAdapter(): BaseRecyclerViewAdapter<NewsEntity, BaseRecyclerViewHolder> = NewsAdapter()

    /**
     * Uses the first image's path as the thumbnail, or null when the item has no images.
     */
    override fun refreshThumb(item: NewsEntity): Any? = if (item.images.isNotEmpty()) item.images[0].imgPath else null

    override fun refreshDataId(item: NewsEntity): Long = item.newsId

    override fun showButtons(): Boolean = false

    override fun onItemClick(adapter: BaseRecyclerViewAdapter<NewsEntity, BaseRecyclerViewHolder>, view: View, position: Int) {
        // A null item at that position is ignored.
        adapter.getItem(position)?.let {
            NewsDetailActivity.start(hostActivity, it.newsId, it.newsHref)
        }
    }

    override fun getDividerLayoutTextRes(): Int = R.string.text_other_culture
}
