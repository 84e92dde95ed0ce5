/*
 * Implements the superior model on top of BaseModel. For banners, advertisement and propaganda,
 * the same listener can fire twice: first synchronously with the cached copy from
 * SuperiorDataUtil, if one exists, then later with the server result. Every network call's
 * returned handle goes to addDisposable from BaseModel. Saving is a separate call made by the
 * presenter, so fetching never writes the cache by itself.
 */
package com.valtelin.agronet.modules.superior

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.entity.BannerEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity

/**
 * Delivers cached data first, then requests fresh data from the server.
 */
class SuperiorModel : BaseModel(), SuperiorContract.Model {

    override fun requestBanners(responseListener: ApiService.ResponseListener<BannerEntity>?) {
        // Runs before the network request is made, so the cached list always reaches the listener
        // ahead of the server response.
        SuperiorDataUtil.loadBanner()?.let { responseListener?.onMultiDataSuccess(it) }
        addDisposable(ApiService.getInstance().getSuperiorBanners(responseListener))
    }

    override fun saveBanners(banners: List<BannerEntity>) {
        SuperiorDataUtil.saveBanner(banners)
    }

    override fun requestAdvertisement(responseListener: ApiService.ResponseListener<BannerEntity>?) {
        SuperiorDataUtil.loadAdvertisement()?.let { responseListener?.onSingleDataSuccess(it) }
        addDisposable(ApiService.getInstance().getSuperiorAdvertisement(responseListener))
    }

    override fun saveAdvertisement(advertisement: BannerEntity) {
        SuperiorDataUtil.saveAdvertisement(advertisement)
    }

    override fun requestPropaganda(responseListener: ApiService.ResponseListener<BannerEntity>?) {
        SuperiorDataUtil.loadPropaganda()?.let { responseListener?.onSingleDataSuccess(it) }
        addDisposable(ApiService.getInstance().getSuperiorPropaganda(responseListener))
    }

    override fun savePropaganda(propaganda: BannerEntity) {
        SuperiorDataUtil.savePropaganda(propaganda)
    }

    /**
     * No cache step here, so product pages come only from the server.
     */
    override fun requestHotRecommend(page: Int, @IApi.SortType priceSort: Int, lonlatStr: String, listener: ApiService.ResponseListener<ProductionEntity>?) {
        addDisposable(ApiService.getInstance().getSuperiorHotRecommend(page, priceSort, lonlatStr, listener))
    }

}
