/*
 * Forwards each request to the shared ApiService instance. It passes the returned subscription to
 * addDisposable so that the base model can hold it with the screen's other requests. Results never
 * pass through this class; they go straight to the listener supplied by the presenter.
 */
package com.valtelin.agronet.modules.superior.agriculture.category

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity

class AgricultureCategoryModel : BaseModel(), AgricultureCategoryContract.Model {
    override fun requestTopCategoryList(listener: ApiService.ResponseListener<CategoryEntity>) {
        addDisposable(ApiService.getInstance().getAgricultureCategoryList(listener))
    }

    override fun requestAgricultureHotRecommendList(
        page: Int,
        @IApi.SortType priceSort: Int,
        lonlatStr: String,
        listener: ApiService.ResponseListener<ProductionEntity>
    ) {
        // The page, sort flag and location string are passed through unchanged.
        addDisposable(
            ApiService.getInstance()
                .getAgricultureHotRecommendList(page, priceSort, lonlatStr, listener)
        )

    }

}
