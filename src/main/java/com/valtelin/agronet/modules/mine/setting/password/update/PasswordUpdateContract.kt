/*
 * Defines the model, view and presenter roles for setting or changing the login password: the
 * presenter receives the entered password, the model submits it and reports through a nullable
 * listener, and the view is told which of its two successes happened.
 */
package com.valtelin.agronet.modules.mine.setting.password.update

import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.http.ApiService

interface PasswordUpdateContract {
    interface Model : BaseContract.Model {
        fun updatePassword(password:String,listener:ApiService.ResponseListener<Any>?)
    }
    interface View : BaseContract.View {
        /**
         * 设置密码成功
         */
        fun setupPasswordSuccess()

        /**
         * 修改密码成功
         */
        fun updatePasswordSuccess()
    }

    interface Presenter : BaseContract.Presenter {
        /**
         * 设置密码
         * @param password 密码
         */
        fun setupPassword(password:String)

        /**
         * 修改密码
         * @param password 密码
         */
        fun updatePassword(password:String)
    }
}
