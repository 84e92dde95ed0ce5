/*
 * Sends two phone requests through the ApiService singleton, the code check and the phone update,
 * and passes each returned subscription to addDisposable. verifyPhoneCode hands the caller's
 * listener straight to ApiService. updatePhone wraps it, so on success the cached user is saved
 * first and the caller is told after; a failure message goes through unchanged.
 */
package com.valtelin.agronet.modules.mine.setting.phone.verify

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.UserEntity

class PhoneVerifyModel : BaseModel(), PhoneVerifyContract.Model {

    override fun verifyPhoneCode(needUserId: Boolean, phone: String, verifyCode: String, responseListener: ApiService.ResponseListener<UserEntity>?) {
        addDisposable(ApiService.getInstance().verifyPhoneCode(needUserId, phone, verifyCode, responseListener))
    }

    override fun updatePhone(phone: String, verifyCode: String, responseListener: ApiService.ResponseListener<Any>?) {
        // The caller's listener is nullable, so the wrapper forwards each outcome only if one was
        // given. The cache write runs either way.
        addDisposable(ApiService.getInstance().updatePhone(phone, verifyCode, object : ApiService.ResponseListener<Any>() {
            override fun onSingleDataSuccess(data: Any?) {
                // Keep the locally cached user in sync with the new phone number
                UserModel.saveUser(phone = phone)
                responseListener?.onSingleDataSuccess(data)
            }

            override fun onFailure(msg: String?) {
                responseListener?.onFailure(msg)
            }

        }))
    }
}
