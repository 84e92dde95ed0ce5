/*
 * Model for the landmark category screen. Each request method asks the ApiService singleton for a
 * call that reports to the given listener, then hands the returned value to addDisposable, which
 * comes from BaseModel. The three requests don't depend on one another. The presenter decides when
 * each one runs and what happens with its results.
 */
package com.valtelin.agronet.modules.superior.landmark

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.entity.BannerEntity
import com.valtelin.agronet.lib.common.model.entity.LandmarkEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity

class LandmarkCategoryModel : BaseModel(), LandmarkCategoryContract.Model {

    override fun requestTopCategoryList(listener: ApiService.ResponseListener<LandmarkEntity>) {
        addDisposable(ApiService
                .getInstance()
                .getLandmarkCategoryList(
                        listener
                )
        )
    }

    override fun requestAdvertisement(listener: ApiService.ResponseListener<BannerEntity>) {
        addDisposable(ApiService
                .getInstance()
                .getLandmarkAdvertisement(
                        listener
                )
        )
    }

    /**
     * Unlike the other two methods, this one has an expression body, so its return type is
     * whatever addDisposable returns. priceSort carries an IApi.SortType value. lonlatStr is empty
     * when the presenter has location sorting turned off.
     */
    override fun requestLandmarkHotRecommendList(page: Int, @IApi.SortType priceSort: Int, lonlatStr: String, listener: ApiService.ResponseListener<ProductionEntity>) =
            addDisposable(ApiService
                    .getInstance()
                    .getLandmarkHotRecommendList(
                            page, priceSort, lonlatStr, listener
                    )
            )

}
