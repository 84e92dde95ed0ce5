/*
 * Loads, pages and deletes collected news in the same way as the enterprise presenter. The model
 * fetches the data, BaseListPresenter's pagingSuccess or pagingFailure takes the result, and
 * searchKeyword carries the filter into later pages.
 */
package com.valtelin.agronet.modules.mine.collection.news

import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.NewsEntity

class CollectionNewsPresenter(view: CollectionNewsContract.View) :
	BaseListPresenter<NewsEntity, CollectionNewsContract.View, CollectionNewsContract.Model>(
		view, CollectionNewsModel()
	), CollectionNewsContract.Presenter {
	
	private var searchKeyword: String? = null
	
	override fun getNewsCollection(keyword: String?, page: Int) {
		searchKeyword = keyword
		model?.getNewsCollection(keyword, page, object : ApiService.ResponseListener<NewsEntity>() {
			override fun onPagingDataSuccess(data: ListEntity<NewsEntity>?) {
				pagingSuccess(data)
			}
			
			override fun onFailure(msg: String?) {
				pagingFailure()
			}
		})
	}
	
	/**
	 * Page requests reuse the keyword saved by the last getNewsCollection call.
	 */
	override fun paging(page: Int) {
		getNewsCollection(searchKeyword, page)
	}
	
	override fun deleteNewsCollection(news: List<NewsEntity>) {
		// Returning before the dialog is shown means an empty selection sends no request and shows
		// nothing.
		if (news.isEmpty())
			return
		
		view?.showDialog("删除中")
		
		val builder = StringBuilder()
		for (entity in news) {
			builder.append(entity.newsId.toString())
			builder.append(",")
		}
		// Cuts off the final comma, so newsIds 7, 8 and 15 become "7,8,15".
		val ids = builder.substring(0, builder.lastIndexOf(","))
		model?.deleteNewsCollection(ids, object : ApiService.ResponseListener<Any>() {
			override fun onSingleDataSuccess(data: Any?) {
				view?.run {
					cancelDialog()
					deleteSuccess()
				}
			}
			
			// On failure only the dialog closes, and deleteSuccess is not called.
			override fun onFailure(msg: String?) {
				view?.cancelDialog()
			}
		})
	}
	
}
