/*
 * Turns the production collection requests into ApiService calls and registers each returned
 * subscription with addDisposable. Results reach the presenter only through the listener it passes
 * in.
 */
package com.valtelin.agronet.modules.mine.collection.production

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity

class CollectionProductionModel : BaseModel(), CollectionProductionContract.Model {

    override fun getProductionCollection(keyword: String, page: Int, listener: ApiService.ResponseListener<ProductionEntity>) {
        addDisposable(ApiService.getInstance()
                .getProductionCollection(keyword, page, listener))
    }

    override fun deleteProductionCollection(ids: String, listener: ApiService.ResponseListener<Any>) {
        addDisposable(ApiService.getInstance()
                .deleteCollection(ids, "0", listener))
    }
}
