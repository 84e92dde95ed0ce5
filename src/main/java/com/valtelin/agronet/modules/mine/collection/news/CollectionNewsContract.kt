/*
 * Defines the view, model and presenter roles of the collected-news list screen, matching the
 * enterprise contract but with NewsEntity rows.
 */
package com.valtelin.agronet.modules.mine.collection.news

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.NewsEntity

interface CollectionNewsContract {
    interface View : BaseListContract.View<NewsEntity> {
        fun deleteSuccess()
    }

    interface Model : BaseListContract.Model {
        fun getNewsCollection(keyword: String? = "", page: Int, listener: ApiService.ResponseListener<NewsEntity>?)
        fun deleteNewsCollection(ids: String, listener: ApiService.ResponseListener<Any>?)
    }

    interface Presenter : BaseListContract.Presenter {
        /**
         * A call with only a keyword loads page 1 with that filter; the model's version has no
         * page default.
         */
        fun getNewsCollection(keyword: String? = "", page: Int = 1)
        fun deleteNewsCollection(news: List<NewsEntity>)
    }
}
