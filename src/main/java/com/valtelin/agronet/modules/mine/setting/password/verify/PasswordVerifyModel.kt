/*
 * Forwards the password check to ApiService and passes the returned subscription to addDisposable,
 * leaving the outcome to the caller's listener.
 */
package com.valtelin.agronet.modules.mine.setting.password.verify

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService

class PasswordVerifyModel: BaseModel(), PasswordVerifyContract.Model {

    override fun verifyPassword(password: String, listener: ApiService.ResponseListener<Any>) {
        addDisposable(ApiService.instance.verifyPassword(password, listener))
    }

}
