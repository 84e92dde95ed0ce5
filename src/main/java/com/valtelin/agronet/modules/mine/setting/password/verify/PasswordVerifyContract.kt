/*
 * Declares the model, view and presenter roles for checking the current password: the presenter
 * takes the typed password, the model sends it, and the view hears of success.
 */
package com.valtelin.agronet.modules.mine.setting.password.verify

import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.http.ApiService

interface PasswordVerifyContract {

    interface Model: BaseContract.Model {

        fun verifyPassword(password: String, listener: ApiService.ResponseListener<Any>)

    }

    interface View: BaseContract.View {

        fun verifySuccess()

    }

    interface Presenter: BaseContract.Presenter {

        fun verifyPassword(password: String)

    }

}
