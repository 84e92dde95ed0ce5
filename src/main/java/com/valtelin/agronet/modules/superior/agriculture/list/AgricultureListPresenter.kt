/*
 * Keeps the current price sort and location filter for one fixed category and reloads from the
 * first page whenever either changes. paging builds each request from that state plus the page
 * number. It routes the result to BaseListPresenter's pagingSuccess or pagingFailure.
 */
package com.valtelin.agronet.modules.superior.agriculture.list

import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.lib.common.preference.Profile

class AgricultureListPresenter(
    view: AgricultureListContract.View,
    private val categoryId: Long
) : BaseListPresenter<ProductionEntity, AgricultureListContract.View, AgricultureListContract.Model>(
    view,
    AgricultureListModel()
),
    AgricultureListContract.Presenter {

    /**
     * Starts at 0 until priceSort is called, and is sent unchanged with every page.
     */
    private var priceSort = 0

    /**
     * Empty means no location sorting; lonlatSort(true) fills it from Profile.
     */
    private var lonlatStr = ""

    override fun paging(page: Int) {
        model?.requestAgricultureProductionList(
            page,
            priceSort,
            lonlatStr,
            categoryId,
            object : ApiService.ResponseListener<ProductionEntity>() {
                override fun onPagingDataSuccess(listEntity: ListEntity<ProductionEntity>?) {
                    pagingSuccess(listEntity)
                }

                // The failure message is dropped; only pagingFailure is signalled.
                override fun onFailure(msg: String?) {
                    pagingFailure()
                }
            })
    }

    override fun priceSort(@IApi.SortType sort: Int) {
        this.priceSort = sort
        // The order changes for every page, so loading restarts at page 1.
        paging(1)
    }

    override fun lonlatSort(sort: Boolean) {
        lonlatStr = if (sort) {
            // Profile.lonlatStr is read once, at the time of the toggle; later location changes
            // are not used until lonlatSort is called again.
            Profile.lonlatStr
        } else {
            ""
        }
        paging(1)
    }
}
