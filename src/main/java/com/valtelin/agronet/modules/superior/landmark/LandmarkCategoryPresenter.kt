/*
 * Presenter for the landmark category list. refresh fires the top-category and advertisement
 * requests, then calls BaseListPresenter.refresh. paging sends the current priceSort and lonlatStr
 * fields, so both sort setters change a field and then reload from page 1. Header request failures
 * are ignored, while paging failures are reported through pagingFailure.
 */
package com.valtelin.agronet.modules.superior.landmark

import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.BannerEntity
import com.valtelin.agronet.lib.common.model.entity.LandmarkEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.lib.common.preference.Profile

class LandmarkCategoryPresenter(view: LandmarkCategoryContract.View) : BaseListPresenter<ProductionEntity, LandmarkCategoryContract.View, LandmarkCategoryContract.Model>(view, LandmarkCategoryModel()), LandmarkCategoryContract.Presenter {

    /**
     * Sort value sent with every page request; it stays 0 until priceSort is called.
     */
    private var priceSort = 0
    /**
     * Empty means no location sort; lonlatSort(true) copies Profile.lonlatStr into it.
     */
    private var lonlatStr = ""

    override fun refresh() {
        // The two header requests run without waiting for each other, and their failures are
        // dropped without touching the view.
        model?.requestTopCategoryList(object : ApiService.ResponseListener<LandmarkEntity>() {

            override fun onMultiDataSuccess(data: List<LandmarkEntity>) {
                view?.showTopCategory(data)
            }

            override fun onFailure(msg: String?) {
            }
        })
        model?.requestAdvertisement(object : ApiService.ResponseListener<BannerEntity>() {

            override fun onSingleDataSuccess(data: BannerEntity?) {
                // A null banner leaves the advertisement view as it was.
                if (data != null) {
                    view?.showAdvertisement(data)
                }
            }

            override fun onFailure(msg: String?) {
            }
        })
        super.refresh()
    }

    override fun paging(page: Int) {
        model?.requestLandmarkHotRecommendList(page, priceSort, lonlatStr, object : ApiService.ResponseListener<ProductionEntity>() {

            override fun onPagingDataSuccess(data: ListEntity<ProductionEntity>?) {
                pagingSuccess(data)
            }

            override fun onFailure(msg: String?) {
                pagingFailure()
            }
        })
    }

    /**
     * Stores the new sort and reloads from page 1, so the list restarts under the new order.
     */
    override fun priceSort(@IApi.SortType sort: Int) {
        priceSort = sort
        paging(1)
    }

    override fun lonlatSort(sort: Boolean) {
        // Profile.lonlatStr is read only at this point, so a later location change is sent only
        // after lonlatSort(true) runs again.
        lonlatStr = if (sort) Profile.lonlatStr else ""
        paging(1)
    }

}
