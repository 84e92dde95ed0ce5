/*
 * Issues the seedling screen's two network requests through the ApiService singleton. Each method
 * passes the handle that the call returns to addDisposable from BaseModel and returns whatever
 * that gives back.
 */
package com.valtelin.agronet.modules.superior.seedling.category

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity

class SeedlingCategoryModel : BaseModel(), SeedlingCategoryContract.Model {
    override fun requestTopCategoryList(listener: ApiService.ResponseListener<CategoryEntity>) =
            addDisposable(ApiService.getInstance().getSeedlingCategoryList(listener))

    /**
     * The page, sort and location values are forwarded unchanged.
     */
    override fun requestSeedlingHotRecommendList(page: Int, @IApi.SortType priceSort:Int, lonlatStr:String, listener: ApiService.ResponseListener<ProductionEntity>) =
            addDisposable(ApiService.getInstance().getSeedlingHotRecommendList(page, priceSort, lonlatStr, listener))
}
