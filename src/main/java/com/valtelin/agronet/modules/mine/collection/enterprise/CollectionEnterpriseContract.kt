/*
 * Defines the three roles of the collected-enterprise list screen: the view receives paged
 * EnterpriseEntity rows plus a delete callback, the model issues list and delete requests, and the
 * presenter joins the two.
 */
package com.valtelin.agronet.modules.mine.collection.enterprise

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity

interface CollectionEnterpriseContract {
    interface View : BaseListContract.View<EnterpriseEntity> {
        fun deleteSuccess()
    }

    interface Model : BaseListContract.Model {
        /**
         * keyword defaults to "" but page has no default here, so every caller must pass it.
         */
        fun getEnterpriseCollection(keyword: String? = "", page: Int, listener: ApiService.ResponseListener<EnterpriseEntity>?)
        fun deleteEnterpriseCollection(ids: String, listener: ApiService.ResponseListener<Any>?)
    }

    interface Presenter : BaseListContract.Presenter {
        fun getEnterpriseCollection(keyword: String? = "", page: Int = 1)
        fun deleteEnterpriseCollection(videos: List<EnterpriseEntity>)
    }
}
