/*
 * Runs enterprise searches by handing the keyword, page and listener to the model's
 * searchEnterprise.
 */
package com.valtelin.agronet.modules.search.enterprise

import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.modules.search.AbstractSearchPresenter

/**
 * "3" is the code that SearchModel maps to the enterprise history key.
 */
class EnterpriseSearchPresenter(view: EnterpriseSearchContract.View) : AbstractSearchPresenter<EnterpriseEntity>(view, "3"), EnterpriseSearchContract.Presenter {

    override fun doSearch(keyword: String, page: Int, listener: ApiService.ResponseListener<EnterpriseEntity>) {
        // When model is null the call does nothing and the listener is never called.
        model?.searchEnterprise(keyword, page, listener)
    }
}
