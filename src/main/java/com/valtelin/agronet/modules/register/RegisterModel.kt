/*
 * Sends the registration request through the shared ApiService and passes what it returns to
 * BaseModel's addDisposable. Results reach the caller only through the given listener.
 */
package com.valtelin.agronet.modules.register

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService

class RegisterModel : BaseModel(), RegisterContract.Model {

    override fun register(phone: String, verifyCode: String, password: String, enterpriseName: String, responseListener: ApiService.ResponseListener<Any>) {
        addDisposable(ApiService.getInstance().register(phone, verifyCode, password, enterpriseName, responseListener))
    }
}
