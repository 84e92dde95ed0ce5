/*
 * Declares the model, view and presenter roles of the seedling category screen on top of the
 * shared list contract. The presenter drives the model's two requests, top categories for the
 * header and paged hot recommendations, and hands results to the view. The fragment calls the
 * presenter's two sort hooks when the user changes the ordering.
 */
package com.valtelin.agronet.modules.superior.seedling.category

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity

interface SeedlingCategoryContract {

    interface Model : BaseListContract.Model {
        fun requestTopCategoryList(listener: ApiService.ResponseListener<CategoryEntity>)
        fun requestSeedlingHotRecommendList(page: Int,
                                            @IApi.SortType priceSort: Int,
                                            lonlatStr: String,
                                            listener: ApiService.ResponseListener<ProductionEntity>)
    }

    interface View : BaseListContract.View<ProductionEntity> {
        fun showTopCategory(categoryList: List<CategoryEntity>)
    }

    interface Presenter : BaseListContract.Presenter {
        fun priceSort(@IApi.SortType sort: Int)
        fun lonlatSort(sort: Boolean)
    }
}
