/*
 * Shows the user's collected videos with the shared collection fragment, supplying a NewsAdapter,
 * the presenter, detail navigation, search and deletion of selected items. Search and delete both
 * go through the presenter.
 */
package com.valtelin.agronet.modules.mine.collection.video

import android.view.View

import com.valtelin.agronet.adapters.NewsAdapter
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.modules.mine.collection.AbstractCollectionFragment
import com.valtelin.agronet.modules.vision.detail.VisionDetailActivity

class CollectionVideoFragment : AbstractCollectionFragment<NewsEntity, CollectionVideoContract.Presenter>(),
        CollectionVideoContract.View, View.OnClickListener {

    override fun createAdapter() = NewsAdapter()

    override fun getPresenter(): CollectionVideoPresenter {
        return CollectionVideoPresenter(this)
    }

    override fun showDetail(item: NewsEntity) {
        // The first image path goes to the detail screen, or null when the item has no images.
        val path = if (item.images.isNotEmpty()) item.images[0].imgPath else null
        VisionDetailActivity.start(hostActivity, item.newsId, path)
    }

    override fun search(keyword: String) {
        mPresenter?.getVideoCollection(keyword)
    }

    override fun deleteSelectedItems() {
        // The cast relies on the adapter being the NewsAdapter from createAdapter.
        mPresenter?.deleteVideoCollection((adapter as NewsAdapter).getSelectedItems())
    }
}
