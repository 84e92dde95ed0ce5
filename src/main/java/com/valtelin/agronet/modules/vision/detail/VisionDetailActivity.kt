/*
 * Plugs vision news into the shared video detail screen by supplying its presenter and adapter,
 * plus the rules for reading a thumbnail and an id from an item.
 */
package com.valtelin.agronet.modules.vision.detail

import android.content.Context

import com.valtelin.agronet.adapters.SmallVideoAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.modules.absvideodetail.AbstractVideoDetailActivity
import com.valtelin.agronet.modules.absvideodetail.VideoDetailContract

/**
 * 农技奇观详情页面
 */
class VisionDetailActivity : AbstractVideoDetailActivity<NewsEntity>(), VisionDetailContract.View {

    override fun getPresenter(): VideoDetailContract.Presenter {
        // dataId comes from the base activity and goes to the presenter, which uses it as the news
        // id for the detail request.
        return VisionDetailPresenter(this, dataId)
    }

    override fun refreshThumb(item: NewsEntity): Any? {
        return if (item.images.isNotEmpty()) item.images[0].imgPath else null
    }

    override fun refreshDataId(item: NewsEntity): Long {
        return item.newsId
    }

    override fun createAdapter(): BaseRecyclerViewAdapter<NewsEntity, BaseRecyclerViewHolder> {
        return SmallVideoAdapter()
    }

    companion object {

        /**
         * Called from the vision list; thumbUrl is null when the tapped item has no images.
         */
        fun start(context: Context, newsId: Long, thumbUrl: String?) {
            AbstractVideoDetailActivity.start(context, VisionDetailActivity::class.java, newsId, thumbUrl)
        }

    }

}
