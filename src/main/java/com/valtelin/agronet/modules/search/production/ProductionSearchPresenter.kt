package com.valtelin.agronet.modules.search.production

import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.modules.search.AbstractSearchPresenter

class ProductionSearchPresenter(view: ProductionSearchContract.View) : AbstractSearchPresenter<ProductionEntity>(view, "0"), ProductionSearchContract.Presenter {
    override fun doSearch(keyword: String, page: Int, listener: ApiService.ResponseListener<ProductionEntity>) {
        // When model is null, no request is sent and the listener is never called.
        model?.searchProduction(keyword, page, listener)
    }
}
