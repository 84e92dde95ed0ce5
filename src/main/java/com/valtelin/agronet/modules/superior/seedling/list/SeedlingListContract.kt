/*
 * Defines the view, model and presenter interfaces for the seedling production list. The model
 * fetches one page filtered by category and ordered by priceSort and lonlatStr, and the presenter
 * exposes the two sort triggers that the view calls.
 */
package com.valtelin.agronet.modules.superior.seedling.list

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity

interface SeedlingListContract {

    interface View : BaseListContract.View<ProductionEntity>

    interface Model : BaseListContract.Model {
        fun requestSeedlingProductionList(
            page: Int, @IApi.SortType priceSort: Int,
            lonlatStr: String, categoryId: Long, listener: ApiService.ResponseListener<ProductionEntity>
        )
    }

    interface Presenter : BaseListContract.Presenter {
        fun priceSort(@IApi.SortType sort: Int)
        fun lonlatSort(sort: Boolean)
    }
}
