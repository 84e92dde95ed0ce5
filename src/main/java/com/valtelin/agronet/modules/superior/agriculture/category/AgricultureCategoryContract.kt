/*
 * Declares the view, presenter and model roles for a product list screen with a category grid at
 * its top. The presenter takes price and nearby sort choices, the model fetches categories and
 * paged products, and the view receives the category list.
 */
package com.valtelin.agronet.modules.superior.agriculture.category

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity

interface AgricultureCategoryContract {
    interface View : BaseListContract.View<ProductionEntity>{
        fun showTopCategory(categoryList : List<CategoryEntity>)
    }
    interface Presenter : BaseListContract.Presenter {
        // 价格排序
        fun priceSort(@IApi.SortType sort : Int)

        // 附近的 距离
        fun lonlatSort(sort: Boolean)
    }

    interface Model : BaseListContract.Model {
        fun requestTopCategoryList(listener: ApiService.ResponseListener<CategoryEntity>)
        /**
         * Fetches one page of products using the given price sort flag and location string, and
         * reports the results through the listener.
         */
        fun requestAgricultureHotRecommendList(
            page: Int, @IApi.SortType priceSort: Int, lonlatStr: String,
            listener: ApiService.ResponseListener<ProductionEntity>
        )
    }
}
