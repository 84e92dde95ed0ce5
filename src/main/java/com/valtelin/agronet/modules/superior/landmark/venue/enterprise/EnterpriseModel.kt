/*
 * Implements the enterprise model by sending the organization's detail request and its paged
 * recommended-production request through the shared API service.
 */
package com.valtelin.agronet.modules.superior.landmark.venue.enterprise

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionDetailEntity

class EnterpriseModel : BaseModel(), EnterpriseContract.Model {
    /**
     * Each request's returned handle goes to addDisposable rather than being dropped, and the
     * listener receives the detail or the page.
     */
    override fun requestEnterpriseDetail(organizationId: Long, listener: ApiService.ResponseListener<EnterpriseEntity>) {
        addDisposable(ApiService.instance.getLandmarkEnterpriseDetail(organizationId, listener))
    }

    override fun requestRecommendProductionList(organizationId: Long, page: Int, listener: ApiService.ResponseListener<ProductionDetailEntity>) {
        addDisposable(ApiService.instance.getLandmarkEnterpriseRecommendProductionList(organizationId, page, listener))
    }
}
