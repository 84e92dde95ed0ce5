/*
 * Defines the view, model and presenter roles for a paged product list limited to one category:
 * the presenter's sort calls lead to a model request, and its listener delivers ProductionEntity
 * pages to the list view.
 */
package com.valtelin.agronet.modules.superior.agriculture.list

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity

interface AgricultureListContract {

    interface View : BaseListContract.View<ProductionEntity>

    interface Model : BaseListContract.Model {

        /**
         * Every filter is passed in on each call, so the model keeps no sort or location state of
         * its own.
         */
        fun requestAgricultureProductionList(
            page: Int,
            @IApi.SortType
            priceSort: Int,
            lonlatStr: String,
            categoryId: Long,
            listener: ApiService.ResponseListener<ProductionEntity>
        )
    }

    interface Presenter : BaseListContract.Presenter {

        fun lonlatSort(sort: Boolean)

        fun priceSort(@IApi.SortType sort: Int)
    }
}
