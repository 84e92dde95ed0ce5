/*
 * Model for the settled application. submitSettledProfile passes the seven strings and the
 * listener to the ApiService singleton, then registers the returned value through addDisposable
 * from BaseModel. Handling of the result is left to whoever owns the listener.
 */
package com.valtelin.agronet.modules.superior.landmark.applysettled

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService

class ApplySettledModel : BaseModel(), ApplySettledContract.Model {

    override fun submitSettledProfile(name: String, enterpriseName: String, areaId: String, telephone: String, contactPhone: String,
                                      brands: String, mainProducts: String, listener: ApiService.ResponseListener<Any>) {
        addDisposable(
                ApiService.getInstance().submitSettledProfile(name, enterpriseName, areaId, telephone, contactPhone, brands, mainProducts, listener)
        )
    }
}
