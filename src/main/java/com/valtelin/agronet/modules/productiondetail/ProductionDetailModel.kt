/*
 * Forwards each product detail request to ApiService.instance and hands the returned value to
 * addDisposable. It keeps no state of its own, and results reach the caller only through the
 * listener passed in.
 */
package com.valtelin.agronet.modules.productiondetail

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.CheckCollectionThumbUpEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionDetailEntity

/**
 * UseDes: 产品详情数据处理类
 */
class ProductionDetailModel : BaseModel(), ProductionDetailContract.Model {
    override fun requestProductionDetail(productionId: Long, listener: ApiService.ResponseListener<ProductionDetailEntity>) {
        addDisposable(ApiService.instance.getProductionDetail(productionId, listener))
    }

    override fun requestCollectionThumbUpStatus(productionId: Long, listener: ApiService.ResponseListener<CheckCollectionThumbUpEntity>) {
        // The status check and the collection toggle pass the same literal "0" as the second
        // argument.
        addDisposable(ApiService.instance.checkCollectionThumbUp(productionId, "0", listener))
    }

    override fun collection(productionId: Long, listener: ApiService.ResponseListener<CheckCollectionThumbUpEntity>) {
        addDisposable(ApiService.instance.collectionData(productionId, "0", listener))
    }
}
