/*
 * Runs the phone verification screen by turning view actions into model requests. Each verify,
 * bind or update request shows a progress dialog and hides it in both its success and failure
 * callbacks. Code sending uses a separate LoginModel, so onDestroy releases that model as well as
 * the base presenter's model. Bind and update use the same request and differ only in which view
 * callback runs on success.
 */
package com.valtelin.agronet.modules.mine.setting.phone.verify

import com.valtelin.agronet.lib.common.base.presenter.BasePresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.UserEntity
import com.valtelin.agronet.lib.common.preference.Profile
import com.valtelin.agronet.lib.common.toast
import com.valtelin.agronet.modules.login.LoginContract
import com.valtelin.agronet.modules.login.LoginModel

class PhoneVerifyPresenter(view: PhoneVerifyContract.View) :
        BasePresenter<PhoneVerifyContract.View, PhoneVerifyContract.Model>(view, PhoneVerifyModel()), PhoneVerifyContract.Presenter {

    /**
     * Built on first use. onDestroy reads it, so if no code was ever requested it is created there
     * just to be released.
     */
    private val loginModel: LoginContract.Model by lazy { LoginModel() }

    override fun obtainVerifyCode(phone: String) {
        loginModel.obtainVerifyCode(phone, object : ApiService.ResponseListener<Any>() {
            override fun onSingleDataSuccess(data: Any?) {
                // A code request shows no dialog, so success only toasts, and failure only tells
                // the view.
                toast("验证码已发送")
            }

            override fun onFailure(msg: String?) {
                view?.obtainVerifyCodeFail()
            }

        })
    }

    override fun verifyPhoneCode(needUserId: Boolean, phone: String, verifyCode: String) {
        view?.showDialog("校验中")
        model?.verifyPhoneCode(needUserId, phone, verifyCode, object : ApiService.ResponseListener<UserEntity>() {
            override fun onSingleDataSuccess(data: UserEntity?) {
                // If the user or its userId is null, the value already in Profile.userId stays as
                // it was.
                data?.userId?.let { Profile.userId = it.toString() }
                // Closes the dialog before reporting success, so the view's next step starts with
                // no dialog showing.
                view?.let {
                    it.cancelDialog()
                    it.verifySuccess()
                }
            }

            override fun onFailure(msg: String?) {
                // A failed verification without login (find password) clears the stored user id,
                // so no id from an earlier attempt remains; a logged-in user keeps theirs.
                if (!needUserId) Profile.userId = ""
                view?.cancelDialog()
            }

        })
    }

    override fun bindPhone(phone: String, verifyCode: String) {
        modifyPhone(phone, verifyCode) { view?.bindPhoneSuccess() }
    }

    override fun updatePhone(phone: String, verifyCode: String) {
        modifyPhone(phone, verifyCode) { view?.modifyPhoneSuccess() }
    }

    /**
     * The bind and update screens both send the same updatePhone request. Only the onSuccess
     * lambda differs, and it runs after the dialog is closed. Failure only closes the dialog.
     */
    private fun modifyPhone(phone: String, verifyCode: String, onSuccess: (() -> Unit)?) {
        view?.showDialog("校验中")
        model?.updatePhone(phone, verifyCode, object : ApiService.ResponseListener<Any>() {
            override fun onSingleDataSuccess(data: Any?) {
                view?.cancelDialog()
                onSuccess?.invoke()
            }

            override fun onFailure(msg: String?) {
                view?.cancelDialog()
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        loginModel.onDestroy()
    }
}
