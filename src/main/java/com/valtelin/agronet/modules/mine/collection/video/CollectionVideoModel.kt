/*
 * Maps the video collection requests onto ApiService calls and registers each returned
 * subscription with addDisposable. Results come back only through the listener passed in.
 */
package com.valtelin.agronet.modules.mine.collection.video

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.NewsEntity

class CollectionVideoModel : BaseModel(), CollectionVideoContract.Model {

    override fun getVideoCollection(keyword: String, page: Int, listener: ApiService.ResponseListener<NewsEntity>) {
        addDisposable(ApiService.getInstance().getVideoCollection(keyword, page, listener))
    }

    override fun deleteVideoCollection(ids: String, listener: ApiService.ResponseListener<Any>) {
        addDisposable(ApiService.getInstance()
                .deleteCollection(ids, "2", listener))
    }
}
