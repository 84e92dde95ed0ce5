/*
 * Shows the user's collected news through AbstractCollectionFragment, supplying a NewsAdapter and
 * a CollectionNewsPresenter. Taps go to the news detail screen, searches trigger a page-1 load,
 * and bulk deletes go to the presenter.
 */
package com.valtelin.agronet.modules.mine.collection.news

import android.view.View

import com.valtelin.agronet.adapters.NewsAdapter
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.modules.mine.collection.AbstractCollectionFragment
import com.valtelin.agronet.modules.news.detail.NewsDetailActivity

class CollectionNewsFragment : AbstractCollectionFragment<NewsEntity, CollectionNewsContract.Presenter>(),
	CollectionNewsContract.View, View.OnClickListener {
	
	override fun createAdapter(): NewsAdapter {
		return NewsAdapter()
	}
	
	override fun getPresenter(): CollectionNewsPresenter {
		return CollectionNewsPresenter(this)
	}
	
	override fun showDetail(item: NewsEntity) {
		// Opens the detail screen with both the item's newsId and its newsHref.
		NewsDetailActivity.start(hostActivity, item.newsId, item.newsHref)
	}
	
	override fun search(keyword: String) {
		mPresenter?.getNewsCollection(keyword)
	}
	
	override fun deleteSelectedItems() {
		mPresenter?.deleteNewsCollection((adapter as NewsAdapter).getSelectedItems())
	}
}
