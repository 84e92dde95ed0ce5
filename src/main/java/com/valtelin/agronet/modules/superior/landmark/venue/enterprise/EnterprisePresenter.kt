/*
 * Drives the enterprise pavilion screen for one organization. Each refresh fetches the
 * enterprise's details and hands them to the view, then lets the base list presenter run its own
 * refresh. Paging loads that organization's recommended products one page at a time. Both requests
 * go through the model using the organizationId fixed at construction.
 */
package com.valtelin.agronet.modules.superior.landmark.venue.enterprise

import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionDetailEntity

/**
 * 企业展馆Presenter
 */
class EnterprisePresenter(view: EnterpriseContract.View, private val organizationId: Long)
    : BaseListPresenter<ProductionDetailEntity, EnterpriseContract.View, EnterpriseContract.Model>(view, EnterpriseModel()), EnterpriseContract.Presenter {

    /**
     * The detail request is sent on every refresh, not only the first. A pull-to-refresh therefore
     * updates the enterprise header as well as the list.
     */
    override fun refresh() {
        requestEnterpriseDetail()
        super.refresh()
    }

    private fun requestEnterpriseDetail(){
        model?.requestEnterpriseDetail(organizationId, object : ApiService.ResponseListener<EnterpriseEntity>() {
            override fun onSingleDataSuccess(data: EnterpriseEntity?) {
                // A null payload is ignored, so the view is only called with real data.
                data?.let { view?.showEnterpriseInfo(it) }
            }

            // A failed detail request is dropped silently, and the view keeps whatever header it
            // last showed.
            override fun onFailure(msg: String?) {
            }
        })
    }

    /**
     * Receives the page number to load. The matching products for organizationId come back through
     * pagingSuccess, or pagingFailure on error. If model is null, nothing is requested and neither
     * callback runs.
     */
    override fun paging(page: Int) {
        model?.requestRecommendProductionList(organizationId, page, object : ApiService.ResponseListener<ProductionDetailEntity>() {
            override fun onPagingDataSuccess(data: ListEntity<ProductionDetailEntity>?) {
                pagingSuccess(data)
            }

            override fun onFailure(msg: String?) {
                pagingFailure()
            }
        })
    }

}
