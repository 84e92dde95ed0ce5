/*
 * Runs the registration screen. It builds the agreement text with two tap regions, disables the
 * register button after any edit that leaves one of four required fields blank, and drives a
 * verification-code countdown button. Register taps are checked locally and then handed to the
 * presenter, which answers through obtainVerifyCodeFail, loginSuccess or registerSuccessLoginFail.
 * The countdown subscription lives in verifyCodeDisposable, is rebuilt on every reset and is
 * disposed in onDestroy.
 */
package com.valtelin.agronet.modules.register

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.rengwuxian.materialedittext.validation.RegexpValidator
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.activity.BaseToolbarActivity
import com.valtelin.agronet.lib.common.event.LoginEvent
import com.valtelin.agronet.lib.common.framework.EventBus
import com.valtelin.agronet.lib.common.getColorInt
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.utils.RxUtil
import com.valtelin.agronet.lib.common.widgets.TextWatcherAdapter
import io.reactivex.disposables.Disposable

class RegisterActivity : BaseToolbarActivity<RegisterContract.Presenter>(), RegisterContract.View, View.OnClickListener {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, RegisterActivity::class.java))
        }
    }

    override fun getPresenter() = RegisterPresenter(this)

    override fun getLayoutId() = R.layout.activity_register

    override fun initView() {
        super.initView()
        setTitle(R.string.goto_register)

        val tvProtocol = findViewById<AppCompatTextView>(R.id.tv_protocol)
        val protocol = getString(R.string.accept_register_protocol)
        val protocolSpan = SpannableString(protocol)
        // The last four characters are the link to the protocol page
        val btnTextStartIndex = protocol.length - 4
        val btnTextEndIndex = protocol.length
        // Example: for a 12-character string, the first span covers indices 0 to 8 and toggles the
        // agreement checkbox with performClick. The second span covers 8 to 12 and opens the
        // protocol page.
        protocolSpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                findViewById<AppCompatCheckBox>(R.id.cb_protocol).performClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false //去除下划线
                ds.color = getColorInt(R.color.color_primary)
            }
        }, 0, btnTextStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        protocolSpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                RegisterProtocolActivity.start(hostActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = getColorInt(R.color.color_999)
            }
        }, btnTextStartIndex, btnTextEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvProtocol.text = protocolSpan
        // Without LinkMovementMethod the ClickableSpans never receive taps. The transparent
        // highlight hides the colour shown while a span is pressed.
        tvProtocol.movementMethod = LinkMovementMethod.getInstance()
        tvProtocol.highlightColor = Color.TRANSPARENT

        // Enterprise name is not in this list, so it never gates the button. Each edit rechecks
        // all four fields, not only the one that changed.
        for (editText in arrayOf(
                findViewById<AppCompatEditText>(R.id.et_phone),
                findViewById<AppCompatEditText>(R.id.et_verify_code),
                findViewById<AppCompatEditText>(R.id.et_login_password),
                findViewById<AppCompatEditText>(R.id.et_login_password_ensure)
        )) {
            editText.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)
                    refreshRegisterButton()
                }
            })
        }
        initCountDownDisposable()
    }

    /**
     * Lazy, so the lookups run only after the layout is set. It lists the same four fields that
     * get watchers in initView.
     */
    private val necessaryInputArray: Array<AppCompatEditText> by lazy {
        arrayOf(
                findViewById<AppCompatEditText>(R.id.et_phone),
                findViewById<AppCompatEditText>(R.id.et_verify_code),
                findViewById<AppCompatEditText>(R.id.et_login_password),
                findViewById<AppCompatEditText>(R.id.et_login_password_ensure)
        )
    }

    /**
     * Disables the button at the first blank field, meaning empty or whitespace only, and enables
     * it only when no field is blank.
     */
    private fun refreshRegisterButton() {
        val btnRegister = findViewById<AppCompatButton>(R.id.btn_register)
        for (editText in necessaryInputArray) {
            if (editText.text?.isBlank() == true) {
                btnRegister.isEnabled = false
                return
            }
        }
        btnRegister.isEnabled = true
    }

    /**
     * Holds the current countdown subscription. It is null after destroyDispose until
     * initCountDownDisposable runs again.
     */
    private var verifyCodeDisposable: Disposable? = null

    private fun initCountDownDisposable() {
        val verifyCodeButton = findViewById<AppCompatButton>(R.id.btn_obtain_verify_code)
        // textCountDown receives the button, 60, checkPhone as a check, a callback that asks the
        // presenter to send a code to the current phone text, and a final callback that resets the
        // button.
        this.verifyCodeDisposable = RxUtil.textCountDown(verifyCodeButton, 60L, { checkPhone() }, {
            mPresenter?.obtainVerifyCode(findViewById<AppCompatEditText>(R.id.et_phone).text.toString())
        }) {
            resetVerifyCodeButton()
        }
    }

    /**
     * Accepts exactly 11 digits: a leading 1, one of the listed two-digit prefixes, then eight
     * digits. For example, 13 followed by nine digits passes, while 12 followed by nine digits
     * fails because 2 is not an allowed second digit.
     */
    private val phoneValidator by lazy {
        RegexpValidator(
                getString(R.string.error_phone_is_invalid),
                "^1([358][0-9]|4[579]|66|7[0135678]|9[89])[0-9]{8}$"
        )
    }

    /**
     * Shows the validator's message as a toast when the number is invalid, so callers need not
     * report the failure.
     */
    private fun checkPhone(): Boolean {
        val result = phoneValidator.isValid(findViewById<AppCompatEditText>(R.id.et_phone).text.toString(), false)
        if (!result) toast(phoneValidator.errorMessage)
        return result
    }

    /**
     * Disposes the old subscription first, then restores the enabled state and label. It
     * subscribes again so the button can start a new countdown.
     */
    private fun resetVerifyCodeButton() {
        destroyDispose()
        val verifyCodeButton = findViewById<AppCompatButton>(R.id.btn_obtain_verify_code)
        verifyCodeButton.isEnabled = true
        verifyCodeButton.setText(R.string.obtain_verify_code)
        initCountDownDisposable()
    }

    /**
     * Nulling the field makes a repeated call a no-op.
     */
    private fun destroyDispose() {
        verifyCodeDisposable?.run { RxUtil.dispose(this) }
        verifyCodeDisposable = null
    }

    override fun onDestroy() {
        destroyDispose()
        super.onDestroy()
    }

    /**
     * Resets the button so the user can request a code again without waiting for the countdown to
     * finish.
     */
    override fun obtainVerifyCodeFail() {
        resetVerifyCodeButton()
    }

    /**
     * Posts a login event with a different code than registerSuccessLoginFail does, then leaves
     * the screen.
     */
    override fun loginSuccess() {
        toast("登录成功")
        EventBus.post(LoginEvent(1))
        onBackPressedSupport()
    }

    override fun registerSuccessLoginFail() {
        toast("自动登录失败,请手动登录")
        EventBus.post(LoginEvent(3))
        onBackPressedSupport()
    }

    override fun getClickViews() = ClickViewEntity(
            this,
            findViewById<AppCompatButton>(R.id.btn_register)
    )

    override fun onClick(v: View) {
        when (v) {
            // Matches by equality against a fresh lookup; any other view is ignored.
            findViewById<AppCompatButton>(R.id.btn_register) -> {
                if (checkInput()) {
                    mPresenter?.register(
                            findViewById<AppCompatEditText>(R.id.et_phone).text.toString(),
                            findViewById<AppCompatEditText>(R.id.et_verify_code).text.toString(),
                            findViewById<AppCompatEditText>(R.id.et_login_password).text.toString(),
                            findViewById<AppCompatEditText>(R.id.et_enterprise_name).text.toString()
                    )
                }
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so at most one toast appears:
     * phone format, then matching passwords, then the agreement checkbox. The verification code is
     * only covered by the non-blank rule that gates the button.
     */
    private fun checkInput(): Boolean {
        val password = findViewById<AppCompatEditText>(R.id.et_login_password).text.toString()
        val confirmPassword = findViewById<AppCompatEditText>(R.id.et_login_password_ensure).text.toString()
        return when {
            !checkPhone() -> false
            password != confirmPassword -> {
                toast("登录密码不一致，请检查")
                false
            }
            !findViewById<AppCompatCheckBox>(R.id.cb_protocol).isChecked -> {
                toast("请阅读并同意注册协议")
                false
            }
            else -> true
        }
    }
}
