/*
 * Defines the enterprise screen roles: a list view of recommended productions that can also show
 * the enterprise's details, a model with a detail request and a paged recommendation request, and
 * a plain list presenter.
 */
package com.valtelin.agronet.modules.superior.landmark.venue.enterprise

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionDetailEntity

interface EnterpriseContract {
    interface View : BaseListContract.View<ProductionDetailEntity> {
        fun showEnterpriseInfo(enterprise: EnterpriseEntity)
    }
    interface Model : BaseListContract.Model {
        /**
         * Both requests are keyed by the organization id and report back through the listener.
         */
        fun requestEnterpriseDetail(organizationId: Long, listener: ApiService.ResponseListener<EnterpriseEntity>)

        fun requestRecommendProductionList(organizationId: Long, page: Int, listener: ApiService.ResponseListener<ProductionDetailEntity>)
    }
    interface Presenter : BaseListContract.Presenter {
    }
}
