/*
 * Declares the view, model and presenter roles of the landmark screen on top of the base list
 * contract. The model fetches top landmark categories, an advertisement banner and paged
 * recommended products. The presenter changes the sort order. The view shows the categories and
 * the banner alongside the product list.
 */
package com.valtelin.agronet.modules.superior.landmark

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.entity.BannerEntity
import com.valtelin.agronet.lib.common.model.entity.LandmarkEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity

interface LandmarkCategoryContract {
    interface View : BaseListContract.View<ProductionEntity> {
        fun showTopCategory(categoryList: List<LandmarkEntity>)
        fun showAdvertisement(advertisement: BannerEntity)
    }

    interface Model : BaseListContract.Model {
        fun requestTopCategoryList(listener: ApiService.ResponseListener<LandmarkEntity>)
        fun requestAdvertisement(listener: ApiService.ResponseListener<BannerEntity>)
        /**
         * page selects the page of results. priceSort must be an IApi.SortType constant. lonlatStr
         * is empty when the location sort is off.
         */
        fun requestLandmarkHotRecommendList(page: Int, @IApi.SortType priceSort: Int, lonlatStr: String, listener: ApiService.ResponseListener<ProductionEntity>)
    }

    interface Presenter : BaseListContract.Presenter {
        /**
         * When sort is true, products are ordered by location; when it is false, that order is
         * turned off.
         */
        fun lonlatSort(sort: Boolean)
        fun priceSort(@IApi.SortType sort: Int)
    }
}
