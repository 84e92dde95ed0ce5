package com.valtelin.agronet.modules.login

import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.base.presenter.BasePresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.UserEntity
import com.valtelin.agronet.lib.common.toast
import com.valtelin.agronet.lib.common.utils.UmengUtil

/**
 * Server failures are already toasted with the server's message by HttpSubscriber, so the
 * callbacks here only close the dialog and tell the view.
 */
class LoginPresenter(view: LoginContract.View) :
        BasePresenter<LoginContract.View, LoginContract.Model>(view, LoginModel()), LoginContract.Presenter {

    override fun obtainVerifyCode(phone: String) {
        model?.obtainVerifyCode(phone, object : ApiService.ResponseListener<Any>() {
            override fun onSingleDataSuccess(data: Any?) {
                toast("验证码已发送")
            }

            // Frees the countdown button so the user can ask again.
            override fun onFailure(msg: String?) {
                view?.obtainVerifyCodeFail()
            }
        })
    }

    /**
     * [loginType] 0 logs in with account + password, 1 with phone + verify code.
     */
    override fun login(loginType: Int, loginId: String, loginCode: String) {
        view?.showDialog("登录中")
        model?.login(loginType, loginId, loginCode, LoginResponseListener())
    }

    /**
     * [loginType] 21 WeChat, 22 QQ, 23 Weibo. The platform's user info is handed to the server,
     * which logs in (or creates) the matching account.
     */
    override fun thirdPartyLogin(loginType: Int) {
        val onSuccess: (String, Map<String, String>) -> Unit = { _, map ->
            view?.showDialog("登录中")
            // Weibo reports no openid, only uid.
            model?.thirdPartyLogin(loginType,
                    map["openid"] ?: map["uid"] ?: "",
                    map["unionid"] ?: "",
                    map["iconurl"] ?: "",
                    map["name"] ?: "",
                    LoginResponseListener())
        }
        val onError: (String, Throwable) -> Unit = { _, _ ->
            toast("授权失败")
            view?.loginFail()
        }
        when (loginType) {
            UserEntity.LOGIN_TYPE_WECHAT -> UmengUtil.loginWechat(view?.hostActivity, onSuccess, onError)
            UserEntity.LOGIN_TYPE_QQ -> UmengUtil.loginQQ(view?.hostActivity, onSuccess, onError)
            UserEntity.LOGIN_TYPE_WEIBO -> UmengUtil.loginWeibo(view?.hostActivity, onSuccess, onError)
        }
    }

    /**
     * LoginModel has saved the user (and its token) before this runs and passes the stored user
     * on. A user without a bound phone has to bind one before the login counts.
     */
    private inner class LoginResponseListener : ApiService.ResponseListener<UserEntity>() {

        override fun onSingleDataSuccess(data: UserEntity?) {
            view?.cancelDialog()
            if (data == null) {
                view?.loginFail()
                return
            }
            UmengUtil.afterLogin(data.userId.toString())
            if (UserModel.isPhoneBind()) {
                view?.loginSuccess()
            } else {
                view?.bindPhone()
            }
        }

        override fun onFailure(msg: String?) {
            view?.cancelDialog()
            view?.loginFail()
        }
    }
}
