/*
 * Declares the roles for binding, changing and verifying a phone with a code: the view reports
 * success for each flow, and a separate callback lets it reset the code button when requesting a
 * code fails.
 */
package com.valtelin.agronet.modules.mine.setting.phone.verify

import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.UserEntity

interface PhoneVerifyContract {

    interface Model: BaseContract.Model {

        /**
         * Delivers a UserEntity on success; the listener may be null.
         */
        fun verifyPhoneCode(needUserId: Boolean, phone: String, verifyCode: String,
                            responseListener: ApiService.ResponseListener<UserEntity>?)

        fun updatePhone(phone: String, verifyCode: String, responseListener: ApiService.ResponseListener<Any>?)

    }

    interface View: BaseContract.View {

        fun verifySuccess()

        fun bindPhoneSuccess()

        fun modifyPhoneSuccess()

        /**
         * Lets the view restore the code button so another request can be made.
         */
        fun obtainVerifyCodeFail()

    }

    interface Presenter: BaseContract.Presenter {

        fun bindPhone(phone: String, verifyCode: String)

        fun verifyPhoneCode(needUserId: Boolean, phone: String, verifyCode: String)

        fun updatePhone(phone: String, verifyCode: String)

        fun obtainVerifyCode(phone : String)

    }

}
