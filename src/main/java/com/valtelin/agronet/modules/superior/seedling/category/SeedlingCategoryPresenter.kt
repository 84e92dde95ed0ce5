/*
 * Loads the seedling screen's data: refresh fetches the header categories alongside the base list
 * refresh, and paging fetches recommended products using the sort state kept in two fields.
 * Changing either sort stores the new value and reloads page 1, leaving the other setting as it
 * was.
 */
package com.valtelin.agronet.modules.superior.seedling.category

import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.lib.common.preference.Profile

class SeedlingCategoryPresenter(view: SeedlingCategoryContract.View):
        BaseListPresenter<ProductionEntity, SeedlingCategoryContract.View, SeedlingCategoryContract.Model>(view, SeedlingCategoryModel())
        ,SeedlingCategoryContract.Presenter {

    private var priceSort: Int = 0
    /**
     * Captured from Profile when nearby sorting is turned on, so later location changes in Profile
     * are not used until lonlatSort(true) runs again.
     */
    private var lonlatStr: String = ""

    override fun refresh() {
        model?.requestTopCategoryList(
                object : ApiService.ResponseListener<CategoryEntity>() {
                    override fun onMultiDataSuccess(data: List<CategoryEntity>) {
                        view?.showTopCategory(data)
                    }

                    // A failed category request is ignored, so the header keeps whatever it last
                    // showed.
                    override fun onFailure(msg: String?) {
                    }
                }
        )
        super.refresh()
    }

    override fun paging(page: Int) {
        model?.requestSeedlingHotRecommendList(
                page
                , priceSort
                , lonlatStr
                , object : ApiService.ResponseListener<ProductionEntity>() {
                    override fun onPagingDataSuccess(data: ListEntity<ProductionEntity>?) {
                        pagingSuccess(data)
                    }

                    override fun onFailure(msg: String?) {
                        pagingFailure()
                    }
                }
        )
    }

    override fun priceSort(@IApi.SortType sort: Int) {
        // For example, after lonlatSort(true), a call here requests page 1 with this sort and the
        // stored location string together.
        priceSort = sort
        paging(1)
    }

    override fun lonlatSort(sort: Boolean) {
        lonlatStr = if (sort) Profile.lonlatStr else ""
        paging(1)
    }
}
