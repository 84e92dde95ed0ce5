/*
 * Forwards collected-news list and delete requests to the shared ApiService and registers each
 * returned disposable with BaseModel through addDisposable.
 */
package com.valtelin.agronet.modules.mine.collection.news

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.NewsEntity

class CollectionNewsModel : BaseModel(), CollectionNewsContract.Model {
	
	override fun getNewsCollection(keyword: String?, page: Int, listener: ApiService.ResponseListener<NewsEntity>?) {
		addDisposable(ApiService.getInstance().getNewsCollection(keyword, page, listener))
	}
	
	override fun deleteNewsCollection(ids: String, listener: ApiService.ResponseListener<Any>?) {
		// This is the same deleteCollection call as the enterprise model, but with the fixed type
		// code "1".
		addDisposable(ApiService.getInstance().deleteCollection(ids, "1", listener))
	}
}
