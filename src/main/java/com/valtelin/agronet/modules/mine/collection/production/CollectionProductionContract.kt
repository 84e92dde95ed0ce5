/*
 * Declares the view, model and presenter roles for the list of collected productions, each built
 * on the shared list contract. The fragment calls the presenter, the presenter calls the model
 * with a callback, and results return to the view, including deleteSuccess after a removal.
 */
package com.valtelin.agronet.modules.mine.collection.production

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity

interface CollectionProductionContract {

    interface View : BaseListContract.View<ProductionEntity> {
        fun deleteSuccess()
    }

    interface Model : BaseListContract.Model {
        fun getProductionCollection(keyword: String = "", page: Int, listener: ApiService.ResponseListener<ProductionEntity>)
        fun deleteProductionCollection(ids: String, listener: ApiService.ResponseListener<Any>)
    }

    interface Presenter : BaseListContract.Presenter {
        /**
         * Defaults let a search pass only a keyword and load page 1.
         */
        fun getProductionCollection(keyword: String = "", page: Int = 1)
        fun deleteProductionCollection(videos: List<ProductionEntity>)
    }
}
