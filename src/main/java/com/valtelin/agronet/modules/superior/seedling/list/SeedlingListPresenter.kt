/*
 * Keeps the current price sort and lonlatStr filter for one category and turns each page request
 * into a model call. Success is routed to pagingSuccess and failure to pagingFailure. Changing
 * either sort stores the new value and reloads from page 1, so later pages keep both settings.
 */
package com.valtelin.agronet.modules.superior.seedling.list

import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.lib.common.preference.Profile

class SeedlingListPresenter(view: SeedlingListContract.View, private val categoryId: Long) :
    BaseListPresenter<ProductionEntity, SeedlingListContract.View, SeedlingListContract.Model>(view, SeedlingListModel()), SeedlingListContract.Presenter {

    private var priceSort = 0
    private var lonlatStr = ""

    override fun paging(page: Int) {
        model?.requestSeedlingProductionList(page, priceSort,lonlatStr, categoryId, object : ApiService.ResponseListener<ProductionEntity>() {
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
        paging(1)
    }

    override fun lonlatSort(sort: Boolean) {
        // false clears the filter. true copies Profile.lonlatStr at tap time, so later changes to
        // it apply only on the next toggle.
        lonlatStr = if (sort) Profile.lonlatStr else ""
        paging(1)
    }
}
