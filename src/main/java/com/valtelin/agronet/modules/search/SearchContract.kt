/*
 * Defines the model, view and presenter roles for search screens on top of the generic list
 * contract. The model loads hot and history keywords per data type, saves history and runs paged
 * searches for four content kinds. The view shows the keyword rows and the result panel, and the
 * presenter takes raw search input.
 */
package com.valtelin.agronet.modules.search

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.DataType
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.lib.common.model.entity.KeywordEntity
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity

interface SearchContract {

    interface Model : BaseListContract.Model {

        fun getHotWords(@DataType searchType: String, listener: ApiService.ResponseListener<KeywordEntity>?)

        fun getHistoryWords(@DataType searchType: String, listener: ApiService.ResponseListener<String>?)

        /**
         * No listener is taken, so callers cannot learn whether saving succeeded.
         */
        fun saveHistoryWord(@DataType searchType: String, word: String)

        fun searchNews(word: String, page: Int, listener: ApiService.ResponseListener<NewsEntity>?)

        fun searchVideo(word: String, page: Int, listener: ApiService.ResponseListener<NewsEntity>?)

        fun searchProduction(word: String, page: Int, listener: ApiService.ResponseListener<ProductionEntity>?)

        fun searchEnterprise(word: String, page: Int, listener: ApiService.ResponseListener<EnterpriseEntity>?)
    }


    interface View<T> : BaseListContract.View<T> {

        fun showHotWords(words: List<String>)

        fun showHistoryWords(words: List<String>)

        fun showRecyclerView()
    }

    interface Presenter : BaseListContract.Presenter {

        /**
         * The word may be null or blank, and implementations decide how to reject it.
         */
        fun search(word: String?)
    }
}
