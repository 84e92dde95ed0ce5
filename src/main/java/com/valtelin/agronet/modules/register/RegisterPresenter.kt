/*
 * Registers in two chained network steps: the register request through RegisterModel, then, on
 * success, an automatic login through a separate LoginModel, which also serves verification-code
 * requests. A progress dialog is shown during each step and cancelled on every outcome. The view
 * learns the result through loginSuccess or registerSuccessLoginFail.
 */
package com.valtelin.agronet.modules.register

import com.valtelin.agronet.lib.common.base.presenter.BasePresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.UserEntity
import com.valtelin.agronet.lib.common.toast
import com.valtelin.agronet.modules.login.LoginContract
import com.valtelin.agronet.modules.login.LoginModel

class RegisterPresenter(view: RegisterContract.View) : BasePresenter<RegisterContract.View, RegisterContract.Model>(view, RegisterModel()), RegisterContract.Presenter {

    override fun obtainVerifyCode(phone: String) {
        loginModel.obtainVerifyCode(phone, object : ApiService.ResponseListener<Any>() {
            override fun onSingleDataSuccess(data: Any?) {
                toast("验证码已发送")
            }

            // Only the view is told of the failure, and it resets its countdown button.
            override fun onFailure(msg: String?) {
                view?.obtainVerifyCodeFail()
            }
        })
    }

    override fun register(phone: String, verifyCode: String, password: String, enterpriseName: String) {
        view?.showDialog("注册中")
        model?.register(phone, verifyCode, password, enterpriseName, object : ApiService.ResponseListener<Any>() {
            override fun onSingleDataSuccess(data: Any?) {
                view?.showDialog("注册成功,登录中")
                // Logs in with the phone and password just registered, keeping the dialog open
                // with a new message.
                loginModel.login(0, phone, password, object : ApiService.ResponseListener<UserEntity>() {
                    override fun onSingleDataSuccess(data: UserEntity?) {
                        view?.cancelDialog()
                        view?.loginSuccess()
                    }

                    override fun onFailure(msg: String?) {
                        view?.cancelDialog()
                        view?.registerSuccessLoginFail()
                    }
                })
            }

            // A failed register only closes the dialog; the view gets no other callback.
            override fun onFailure(msg: String?) {
                view?.cancelDialog()
            }
        })
    }

    private val loginModel: LoginContract.Model = LoginModel()

    /**
     * loginModel is not the model handed to BasePresenter, so it is destroyed here as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        loginModel.onDestroy()
    }
}
