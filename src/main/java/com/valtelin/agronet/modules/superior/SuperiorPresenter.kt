/*
 * Coordinates the superior page. A refresh first runs the base list refresh, then requests the
 * three header pieces. Paging asks for hot-recommend products using two pieces of state, priceSort
 * and lonlatStr, which the sort methods change before reloading page 1. Each header listener saves
 * and shows only a non-empty result and ignores failures, so content that is already shown, cached
 * or fetched, stays on screen.
 */
package com.valtelin.agronet.modules.superior

import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.BannerEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.lib.common.preference.Profile

class SuperiorPresenter(view: SuperiorContract.View)
    : BaseListPresenter<ProductionEntity, SuperiorContract.View, SuperiorContract.Model>(view, SuperiorModel()), SuperiorContract.Presenter {

    /**
     * Starts at 0 until priceSort is called, and is sent with every page request.
     */
    private var priceSort: Int = 0
    /**
     * Empty until lonlatSort(true) copies the stored location into it.
     */
    private var lonlatStr: String = ""

    override fun refresh() {
        super.refresh()
        model?.requestBanners(bannersListener)
        model?.requestAdvertisement(advertisementListener)
        model?.requestPropaganda(propagandaListener)
    }

    /**
     * Sends the result to the base class's pagingSuccess and pagingFailure, which manage the list
     * state.
     */
    protected override fun paging(page: Int) {
        model?.requestHotRecommend(page, priceSort, lonlatStr, object : ApiService.ResponseListener<ProductionEntity>() {

            override fun onPagingDataSuccess(data: ListEntity<ProductionEntity>?) {
                pagingSuccess(data)
            }

            override fun onFailure(msg: String?) {
                pagingFailure()
            }
        })
    }

    override fun priceSort(@IApi.SortType sort: Int) {
        this.priceSort = sort
        // Reloads from page 1 so the list is rebuilt in the new order rather than appended to.
        paging(1)
    }

    override fun lonlatSort(sort: Boolean) {
        // Profile.lonlatStr is read only here, so a later location change takes effect only on the
        // next lonlatSort(true) call.
        this.lonlatStr = if (sort) Profile.lonlatStr else ""
        paging(1)
    }

    private val bannersListener = object : ApiService.ResponseListener<BannerEntity>() {

        override fun onMultiDataSuccess(data: List<BannerEntity>) {
            // An empty server list is neither saved nor shown, so the last non-empty banners stay
            // cached and visible. Cached data coming back through this listener is saved again
            // unchanged.
            if (data.isNotEmpty()) {
                model?.saveBanners(data)
                view?.showBanners(data)
            }
        }

        // Failures are ignored on purpose: whatever was shown from the cache remains.
        override fun onFailure(msg: String?) {
        }
    }

    private val advertisementListener = object : ApiService.ResponseListener<BannerEntity>() {

        override fun onSingleDataSuccess(data: BannerEntity?) {
            // A null result leaves the cached advertisement untouched.
            if (data != null) {
                model?.saveAdvertisement(data)
                view?.showAdvertisement(data)
            }
        }

        override fun onFailure(msg: String?) {
        }
    }

    private val propagandaListener = object : ApiService.ResponseListener<BannerEntity>() {

        override fun onSingleDataSuccess(data: BannerEntity?) {
            // Same rule as the advertisement: only a non-null propaganda item is cached and shown.
            if (data != null) {
                model?.savePropaganda(data)
                view?.showPropaganda(data)
            }
        }

        override fun onFailure(msg: String?) {
        }
    }


}
