/*
 * Video search screen built on the shared search fragment base. It supplies a SmallVideoAdapter
 * for the result list and a VisionSearchPresenter bound to this fragment. A tapped row opens
 * VisionDetailActivity with the item's news id and a cover image path.
 */
package com.valtelin.agronet.modules.search.vision

import com.valtelin.agronet.adapters.SmallVideoAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.modules.search.AbstractSearchFragment
import com.valtelin.agronet.modules.vision.detail.VisionDetailActivity

class VisionSearchFragment : AbstractSearchFragment<NewsEntity, VisionSearchContract.Presenter>(), VisionSearchContract.View{
    override fun createAdapter(): BaseRecyclerViewAdapter<NewsEntity, BaseRecyclerViewHolder> = SmallVideoAdapter()

    override fun clickItem(position: Int, item: NewsEntity) {
        // Only the first image's path is passed on; with an empty image list it is null.
        VisionDetailActivity.start(hostActivity, item.newsId, item.images.takeIf { it.isNotEmpty() }?.run { this[0].imgPath })
    }

    /**
     * Constructs a fresh presenter on each call, with this fragment as its view.
     */
    override fun getPresenter(): VisionSearchContract.Presenter = VisionSearchPresenter(this)
}
