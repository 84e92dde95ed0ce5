/*
 * Declares the view, model and presenter roles for the product detail screen, each extending its
 * BaseWebContract counterpart. The presenter asks the model for the detail, the collection status
 * and a collection toggle. All three are keyed by product id and answered through
 * ApiService.ResponseListener callbacks, and the presenter pushes the results to the view.
 */
package com.valtelin.agronet.modules.productiondetail

import com.valtelin.agronet.lib.common.base.contract.BaseWebContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.CheckCollectionThumbUpEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionDetailEntity

/**
 * UseDes: 产品详情契约类
 */
interface ProductionDetailContract {
    interface View : BaseWebContract.View {
        fun requestProductionCallback(production: ProductionDetailEntity)
        fun showCollectionStatus(isCollection: Boolean)
    }

    interface Model : BaseWebContract.Model {
        fun requestProductionDetail(productionId: Long, listener: ApiService.ResponseListener<ProductionDetailEntity>)
        fun requestCollectionThumbUpStatus(productionId: Long, listener: ApiService.ResponseListener<CheckCollectionThumbUpEntity>)
        fun collection(productionId: Long, listener: ApiService.ResponseListener<CheckCollectionThumbUpEntity>)
    }

    interface Presenter : BaseWebContract.Presenter {
        fun collection()
        /**
         * Returns whether the user is logged in. The nullable callback runs otherwise.
         */
        fun checkLogin(notLogin: (() -> Unit)?): Boolean
    }
}
