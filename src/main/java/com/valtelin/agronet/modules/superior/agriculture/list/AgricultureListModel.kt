/*
 * Forwards a category product-list request to the shared ApiService and registers the returned
 * disposable with BaseModel through addDisposable, so the base model tracks the request's
 * subscription.
 */
package com.valtelin.agronet.modules.superior.agriculture.list

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity

class AgricultureListModel : BaseModel(), AgricultureListContract.Model {

    override fun requestAgricultureProductionList(
        page: Int,
        @IApi.SortType
        priceSort: Int,
        lonlatStr: String,
        categoryId: Long,
        listener: ApiService.ResponseListener<ProductionEntity>
    ) {
        val disposable =
            ApiService.getInstance().getAgricultureCategoryProductionList(page, priceSort, lonlatStr, categoryId, listener)
        addDisposable(disposable)
    }
}
