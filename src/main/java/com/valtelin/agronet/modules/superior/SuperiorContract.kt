/*
 * Defines the model-view-presenter contract for the superior page, where a list of hot-recommend
 * products sits under three header pieces: a banner list, one advertisement and one propaganda
 * item. The model both fetches and persists the header pieces, so the presenter decides when a
 * result is worth saving. The view renders each header piece beside the product list it inherits
 * from BaseListContract. The presenter adds price and location sort switches on top of the base
 * list controls.
 */
package com.valtelin.agronet.modules.superior

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.entity.BannerEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity

interface SuperiorContract {

    interface Model : BaseListContract.Model {

        fun requestBanners(responseListener: ApiService.ResponseListener<BannerEntity>?)

        fun saveBanners(banners: List<BannerEntity>)

        fun requestAdvertisement(responseListener: ApiService.ResponseListener<BannerEntity>?)

        fun saveAdvertisement(advertisement: BannerEntity)

        fun requestPropaganda(responseListener: ApiService.ResponseListener<BannerEntity>?)

        fun savePropaganda(propaganda: BannerEntity)

        /**
         * An empty lonlatStr is how the presenter asks for results without location sorting.
         */
        fun requestHotRecommend(page: Int, @IApi.SortType priceSort: Int, lonlatStr: String, listener: ApiService.ResponseListener<ProductionEntity>?)
    }

    interface View : BaseListContract.View<ProductionEntity> {

        fun showBanners(bannerList: List<BannerEntity>)

        fun showAdvertisement(advertisement: BannerEntity)

        fun showPropaganda(propaganda: BannerEntity)

    }

    interface Presenter : BaseListContract.Presenter {

        fun priceSort(@IApi.SortType sort: Int)

        /**
         * True sends the stored location string with later hot-recommend requests, and false sends
         * an empty one.
         */
        fun lonlatSort(sort: Boolean): Unit
    }
}
