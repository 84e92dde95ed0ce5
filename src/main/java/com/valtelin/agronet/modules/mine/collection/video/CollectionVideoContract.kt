/*
 * Declares the view, model and presenter roles for the list of collected videos, built on the
 * shared list contract. The presenter drives the model through callbacks and reports deleteSuccess
 * to the view.
 */
package com.valtelin.agronet.modules.mine.collection.video

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.NewsEntity

interface CollectionVideoContract {

    interface Model : BaseListContract.Model {
        fun getVideoCollection(keyword: String = "", page: Int, listener: ApiService.ResponseListener<NewsEntity>)
        fun deleteVideoCollection(ids: String, listener: ApiService.ResponseListener<Any>)
    }

    interface View : BaseListContract.View<NewsEntity> {
        fun deleteSuccess()
    }

    interface Presenter : BaseListContract.Presenter {
        /**
         * A search that passes only a keyword starts at page 1.
         */
        fun getVideoCollection(keyword: String = "", page: Int = 1)
        fun deleteVideoCollection(videos: List<NewsEntity>)

    }
}
