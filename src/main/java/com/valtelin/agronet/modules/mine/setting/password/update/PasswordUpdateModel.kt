/*
 * Submits the new password through ApiService. It wraps the caller's listener so that a successful
 * response also updates the stored user record before the caller hears of it. The request is
 * registered with addDisposable, and failures pass straight through.
 */
package com.valtelin.agronet.modules.mine.setting.password.update

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.UserEntity

class PasswordUpdateModel : BaseModel(), PasswordUpdateContract.Model {
    override fun updatePassword(password: String, listener: ApiService.ResponseListener<Any>?) {
        addDisposable(ApiService.instance.updatePassword(password, object : ApiService.ResponseListener<Any>() {

            override fun onSingleDataSuccess(data: Any?) {
                //更新标识
                UserModel.saveUser(null, null, null, null, null, UserEntity.POSITIVE)
                listener?.onSingleDataSuccess(data)
            }

            override fun onFailure(msg: String?) {
                listener?.onFailure(msg)
            }
        }))
    }

}
