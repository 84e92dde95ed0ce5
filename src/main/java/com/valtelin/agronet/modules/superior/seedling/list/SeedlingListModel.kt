/*
 * Fetches one page of seedling productions through the shared ApiService and hands the returned
 * handle to addDisposable from BaseModel. Results reach the caller only through the listener.
 */
package com.valtelin.agronet.modules.superior.seedling.list

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity

class SeedlingListModel : BaseModel(), SeedlingListContract.Model {
    override fun requestSeedlingProductionList(page: Int, priceSort: Int,
                                               lonlatStr: String, categoryId: Long, listener: ApiService.ResponseListener<ProductionEntity>) {
        addDisposable(ApiService.getInstance().getSeedlingCategoryProductionList(page, priceSort,lonlatStr, categoryId,listener))
    }
}
