/*
 * Forwards collected-enterprise list and delete requests to the shared ApiService and registers
 * each returned disposable through BaseModel's addDisposable.
 */
package com.valtelin.agronet.modules.mine.collection.enterprise

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity

class CollectionEnterpriseModel : BaseModel() ,CollectionEnterpriseContract.Model{
    override fun getEnterpriseCollection(keyword: String?, page: Int, listener: ApiService.ResponseListener<EnterpriseEntity>?) {
        addDisposable(ApiService.getInstance().getEnterpriseCollection(keyword, page, listener))
    }

    override fun deleteEnterpriseCollection(ids: String, listener: ApiService.ResponseListener<Any>?) {
        // Sends the fixed type code "3" with the ids, where the news model sends "1" to the same
        // deleteCollection call.
        addDisposable(ApiService.getInstance().deleteCollection(ids,"3",listener))
    }

}
