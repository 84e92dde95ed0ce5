/*
 * Runs the login screen. Two required inputs gate the login button, and a toggle switches between
 * password mode and phone-code mode. A 60-second countdown button requests verification codes.
 * Clicks go to the presenter, which answers through the View callbacks, and LoginEvent broadcasts
 * can also end in success, failure or a form reset. The countdown subscription lives in
 * verifyCodeDisposable: whenever the button is reset it must be disposed and rebuilt, and it is
 * disposed once more in onDestroy. loginType is only changed by the two change2 methods, which
 * keep it in step with LoginTypeManager.
 */
package com.valtelin.agronet.modules.login

import android.content.Intent
import android.text.Editable
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.activity.BaseContainerActivity
import com.valtelin.agronet.lib.common.base.activity.BaseToolbarActivity
import com.valtelin.agronet.lib.common.constant.RouterPath
import com.valtelin.agronet.lib.common.event.LoginEvent
import com.valtelin.agronet.lib.common.framework.EventBus
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.utils.RxUtil
import com.valtelin.agronet.lib.common.utils.UmengUtil
import com.valtelin.agronet.lib.common.widgets.ClearEditText
import com.valtelin.agronet.lib.common.widgets.TextWatcherAdapter
import com.valtelin.agronet.modules.login.findpwd.FindPasswordVerifyFragment
import com.valtelin.agronet.modules.mine.setting.phone.verify.PhoneVerifyFragment
import com.valtelin.agronet.modules.register.RegisterActivity

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_login.*

@Route(path = RouterPath.LOGIN)
class LoginActivity : BaseToolbarActivity<LoginContract.Presenter>(), LoginContract.View, View.OnClickListener {

    // 0: password login, 1: phone verify code login
    private var loginType = 1
    // Holds the current countdown subscription. It is replaced on every reset and set to null once
    // disposed.
    private var verifyCodeDisposable: Disposable? = null
    private var loginTypeManager: LoginTypeManager? = null
    // Lazy so that the synthetic view lookups run on first use in initView, not at construction
    // when no layout exists yet.
    private val necessaryInputArray: Array<ClearEditText> by lazy {
        arrayOf<ClearEditText>(cet_login_id, cet_login_code)
    }

    override fun getPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun registerEvents() {
        super.registerEvents()
        // State 1 counts as success. State 2 counts as failure. State 3 is a failure that also
        // puts the form back into phone-code mode with a fresh countdown. Any other value is
        // ignored.
        addDisposable(EventBus.register(LoginEvent::class.java) {
            when (it.loginEventState) {
                1 -> {
                    loginSuccess()
                }
                2 -> {
                    loginFail()
                }
                3 -> {
                    loginFail()
                    resetUI()
                }
            }
        })
    }

    override fun initView() {
        super.initView()
        setTitle(R.string.title_login)
        necessaryInputArray.forEach { input ->
            input.addTextChangedListener(object : TextWatcherAdapter() {

                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)
                    refreshLoginButton()
                }
            })
        }
        // Once the input watchers are attached, the mode manager is built and the obtain-code
        // button is armed with its countdown.
        loginTypeManager = LoginTypeManager(cet_login_id, cet_login_code, btn_obtain_verify_code, btn_login_type)
        initCountDownDisposable()
    }

    private fun resetUI() {
        change2PhoneCodeLogin()
        resetVerifyCodeButton()
    }

    // The button is disabled as soon as any required input is blank or whitespace. For example, an
    // id of "138" with a code of "  " leaves it disabled. A null text does not compare equal to
    // true, so it counts as filled.
    private fun refreshLoginButton() {
        necessaryInputArray.forEach { input ->
            if (input.text?.isBlank() == true) {
                btn_login.isEnabled = false
                return
            }
        }
        btn_login.isEnabled = true
    }

    override fun getClickViews(): ClickViewEntity = ClickViewEntity(this,
            btn_login, btn_login_type, btn_find_password, btn_register, btn_wechat, btn_qq, btn_weibo)

    private fun initCountDownDisposable() {
        // Counts down 60 seconds. The three lambdas, in order, validate the phone input, ask the
        // presenter for a code, and restore the button.
        verifyCodeDisposable = RxUtil.textCountDown(btn_obtain_verify_code, 60L, {
            cet_login_id.validate()
        }, {
            mPresenter?.obtainVerifyCode(cet_login_id.text.toString())
        }, {
            resetVerifyCodeButton()
        })
    }

    // Restores the button right away so the user can ask again without waiting out the countdown.
    override fun obtainVerifyCodeFail() {
        resetVerifyCodeButton()
    }

    override fun loginSuccess() {
        onBackPressedSupport()
    }

    // Opens phone verification with KEY_TYPE 101, then closes this screen through the same path a
    // normal success uses.
    override fun bindPhone() {
        BaseContainerActivity.start(hostActivity, PhoneVerifyFragment::class.java, "KEY_TYPE" to 101)
        loginSuccess()
    }

    override fun loginFail() {}

    // The old subscription is disposed before the button is re-enabled and re-armed, so two
    // countdowns never drive the same button.
    private fun resetVerifyCodeButton() {
        destroyDispose()
        btn_obtain_verify_code.isEnabled = true
        btn_obtain_verify_code.setText(R.string.obtain_verify_code)
        initCountDownDisposable()
    }

    private fun destroyDispose() {
        if (verifyCodeDisposable != null) {
            RxUtil.dispose(verifyCodeDisposable!!)
        }
        verifyCodeDisposable = null
    }

    private fun change2PasswordLogin() {
        loginTypeManager?.changeLoginType(0)
        this.loginType = 0
    }

    private fun change2PhoneCodeLogin() {
        loginTypeManager?.changeLoginType(1)
        this.loginType = 1
    }

    override fun onClick(v: View?) {
        when (v) {
            btn_login -> {
                // Both fields must pass validate before the presenter is called, and loginType is
                // sent as 0 for password or 1 for phone code.
                if (cet_login_id.validate() && cet_login_code.validate()) {
                    mPresenter?.login(loginType, cet_login_id.text.toString(), cet_login_code.text.toString())
                }
            }
            btn_login_type -> {
                // Flips between the two modes. Any other loginType value does nothing.
                when (loginType) {
                    1 -> change2PasswordLogin()
                    0 -> change2PhoneCodeLogin()
                }
            }
            btn_find_password -> BaseContainerActivity.start(hostActivity, FindPasswordVerifyFragment::class.java)
            btn_register -> RegisterActivity.start(hostActivity)

            // The codes 21, 22 and 23 are turned into auth types in LoginModel.thirdPartyLogin.
            btn_wechat -> mPresenter?.thirdPartyLogin(21)
            btn_qq -> mPresenter?.thirdPartyLogin(22)
            btn_weibo -> mPresenter?.thirdPartyLogin(23)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UmengUtil.onActivityResult(hostActivity, requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the countdown so it cannot touch the button after the activity is gone.
        destroyDispose()
    }

}
