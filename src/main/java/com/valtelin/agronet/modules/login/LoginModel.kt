/*
 * Starts ApiService requests and registers each returned disposable through addDisposable.
 * Responses from login, third-party login and user info go through ResponseListenerWrapper. The
 * wrapper saves the user through UserModel and passes on the reloaded copy, not the raw response.
 * Because of this, getUserInfo can call back twice: first with the stored user, then after the
 * network reply.
 */
package com.valtelin.agronet.modules.login

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.UserEntity

class LoginModel : BaseModel(), LoginContract.Model {

    override fun obtainVerifyCode(phone: String, responseListener: ApiService.ResponseListener<Any>?) {
        val disposable = ApiService.getInstance().sendMobileCode(phone, responseListener)
        addDisposable(disposable)
    }

    override fun login(loginType: Int, loginId: String, loginCode: String,
            responseListener: ApiService.ResponseListener<UserEntity>?) {
        val disposable = ApiService.getInstance().login(loginType, loginId, loginCode,
                ResponseListenerWrapper(loginType, responseListener))
        addDisposable(disposable)
    }

    override fun thirdPartyLogin(loginType: Int, openId: String, unionId: String, headImage: String,
            nickName: String, listener: ApiService.ResponseListener<UserEntity>?) {
        // Maps 21 to 1, 22 to 2 and 23 to 3. For any other code it reports onFailure(null) and
        // sends no request.
        val authType = when (loginType) {
            21 -> LoginContract.Model.AUTH_TYPE_WECHAT
            22 -> LoginContract.Model.AUTH_TYPE_QQ
            23 -> LoginContract.Model.AUTH_TYPE_WEIBO
            else -> {
                listener?.onFailure(null)
                return
            }
        }
        val disposable = ApiService.getInstance().thirdPartyLogin(openId, unionId, authType, headImage, nickName,
                ResponseListenerWrapper(loginType, listener))
        addDisposable(disposable)
    }

    override fun getUserInfo(localFirst: Boolean, responseListener: ApiService.ResponseListener<UserEntity>?) {
        // The stored user goes out at once when requested. The network request still follows and
        // triggers a second callback.
        if (localFirst && responseListener != null) {
            responseListener.onSingleDataSuccess(UserModel.loadUser())
        }
        // No loginType is passed here, so the wrapper leaves the entity's loginType as the server
        // returned it.
        val disposable = ApiService.getInstance().getUserInfo(ResponseListenerWrapper(realListener = responseListener))
        addDisposable(disposable)
    }

    private inner class ResponseListenerWrapper(private val loginType: Int? = null, private val realListener: ApiService.ResponseListener<UserEntity>?)
        : ApiService.ResponseListener<UserEntity>() {

        override fun onSingleDataSuccess(data: UserEntity?) {
            // Stamps the login mode onto the user before saving. For example, a password login
            // stores loginType 0, and a WeChat login stores 21.
            if (loginType != null) {
                data?.loginType = loginType
            }
            with(UserModel) { data.saveUser() }
            // The listener receives what UserModel loads after the save, so it matches the stored
            // state.
            realListener?.onSingleDataSuccess(UserModel.loadUser())
        }

        override fun onFailure(msg: String?) {
            realListener?.onFailure(msg)
        }

    }
}
