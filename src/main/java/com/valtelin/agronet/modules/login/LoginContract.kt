/*
 * Defines the login MVP contract. The View receives outcome callbacks, the Presenter takes user
 * actions, and the Model runs the requests and reports results through
 * ApiService.ResponseListener.
 */
package com.valtelin.agronet.modules.login

import androidx.annotation.IntDef

import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.UserEntity

interface LoginContract {
    interface View : BaseContract.View {

        fun obtainVerifyCodeFail()

        fun loginSuccess()

        fun loginFail()

        fun bindPhone()
    }

    interface Presenter : BaseContract.Presenter {
        /**
         * loginType is 0 for password login and 1 for phone verification-code login, as
         * LoginActivity sends it.
         */
        fun login(loginType: Int, loginId: String, loginCode: String)

        fun obtainVerifyCode(phone: String)

        fun thirdPartyLogin(loginType: Int)
    }

    interface Model : BaseContract.Model {

        /**
         * Limits annotated ints to 1, 2 and 3, the auth types sent to the server. These are
         * separate from the 21 to 23 codes the presenter receives.
         */
        @IntDef(AUTH_TYPE_WECHAT, AUTH_TYPE_QQ, AUTH_TYPE_WEIBO)
        annotation class AuthType

        companion object {

            const val AUTH_TYPE_WECHAT = 1
            const val AUTH_TYPE_QQ = 2
            const val AUTH_TYPE_WEIBO = 3
        }

        fun obtainVerifyCode(phone: String, responseListener: ApiService.ResponseListener<Any>?)

        fun login(loginType: Int, loginId: String, loginCode: String, responseListener: ApiService.ResponseListener<UserEntity>?)

        fun thirdPartyLogin(loginType: Int, openId: String, unionId: String, headImage: String, nickName: String, listener: ApiService.ResponseListener<UserEntity>?)

        /**
         * When localFirst is true, the stored user may be delivered before the network result.
         */
        fun getUserInfo(localFirst: Boolean = true, responseListener: ApiService.ResponseListener<UserEntity>?)
    }

}
