/*
 * Sets out the registration contract. The view gets callbacks for a failed code request and for
 * each login outcome, the presenter takes the user's actions, and the model sends the register
 * request, reporting through a ResponseListener.
 */
package com.valtelin.agronet.modules.register

import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.http.ApiService

interface RegisterContract {
    interface View : BaseContract.View {
        fun obtainVerifyCodeFail()
        fun registerSuccessLoginFail()
        fun loginSuccess()
    }

    interface Presenter : BaseContract.Presenter {
        fun obtainVerifyCode(phone: String)
        fun register(phone: String, verifyCode: String, password: String, enterpriseName: String)
    }

    interface Model : BaseContract.Model {
        fun register(phone: String, verifyCode: String, password: String, enterpriseName: String, responseListener: ApiService.ResponseListener<Any>)
    }
}
