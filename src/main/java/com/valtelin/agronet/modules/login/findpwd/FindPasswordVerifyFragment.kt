/*
 * First step of password recovery: checks a phone number and SMS code through the shared
 * phone-verify presenter, then pushes FindPasswordFragment on verifySuccess. The obtain-code
 * button runs a countdown built by RxUtil.textCountDown. Its Disposable is kept in
 * verifyCodeDisposable, replaced whenever the button is reset and disposed in onDestroy. The
 * confirm button is enabled only while the phone and code fields are both non-blank. The bind and
 * modify callbacks come from the shared contract and just show a toast and close the activity.
 */
package com.valtelin.agronet.modules.login.findpwd

import android.os.Bundle
import android.text.Editable
import android.view.View
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.fragment.BaseToolbarFragment
import com.valtelin.agronet.lib.common.isNotBlank
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.utils.RxUtil
import com.valtelin.agronet.lib.common.widgets.TextWatcherAdapter
import com.valtelin.agronet.modules.mine.setting.phone.verify.PhoneVerifyContract
import com.valtelin.agronet.modules.mine.setting.phone.verify.PhoneVerifyPresenter
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_phone_verify.*

class FindPasswordVerifyFragment : BaseToolbarFragment<PhoneVerifyContract.Presenter>(), PhoneVerifyContract.View,
    View.OnClickListener {

    override fun getPresenter(): PhoneVerifyContract.Presenter = PhoneVerifyPresenter(this)

    private val inputArray by lazy {
        arrayOf(
            cet_phone,
            cet_code
        )
    }

    override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)
        setTitle(R.string.find_password)
        inputArray.forEach {
            it.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)
                    refreshButton()
                }
            })
        }
        // Binds the obtain-code countdown once the views exist.
        initCountDownDisposable()
        cet_code?.setIcon(drawable = null)
        btn_ensure.setText(R.string.ensure)
    }

    // The live countdown subscription. It is null only between destroyDispose and the next
    // initCountDownDisposable, and after destroy.
    private var verifyCodeDisposable: Disposable? = null

    override fun getClickViews(): ClickViewEntity? {
        return ClickViewEntity(this, btn_ensure)
    }

    private fun refreshButton() {
        var isEnabled = true
        inputArray.forEach {
            isEnabled = isEnabled and it.text.isNotBlank()
        }
        btn_ensure.isEnabled = isEnabled
    }

    // Length 60. The first lambda gates the countdown on the phone field validating, the second
    // asks the presenter for a code for the typed number, and the third resets the button when the
    // countdown ends.
    private fun initCountDownDisposable() {
        verifyCodeDisposable = RxUtil.textCountDown(btn_obtain_verify_code, 60, {
            return@textCountDown cet_phone.validate()
        }, {
            mPresenter?.obtainVerifyCode(cet_phone.text.toString())
        }, {
            resetVerifyCodeButton()
        })
    }

    // Restores the obtain-code button right away so the user can request again.
    override fun obtainVerifyCodeFail() {
        resetVerifyCodeButton()
    }

    // Disposes the old subscription before re-enabling the button and binding a new one, so only
    // one countdown stays attached to the button.
    private fun resetVerifyCodeButton() {
        destroyDispose()
        btn_obtain_verify_code.run {
            isEnabled = true
            setText(R.string.obtain_verify_code)
        }
        initCountDownDisposable()
    }

    private fun destroyDispose() {
        verifyCodeDisposable?.run { RxUtil.dispose(this) }
        verifyCodeDisposable = null
    }

    override fun verifySuccess() {
        addFragment(FindPasswordFragment())
    }

    override fun bindPhoneSuccess() {
        toast("手机号绑定成功")
        finishActivity()
    }

    override fun modifyPhoneSuccess() {
        toast("手机号修改成功")
        finishActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyDispose()
    }

    // No validation happens here; the phone and code texts go to the presenter as typed, with
    // false as the first argument.
    override fun onClick(v: View?) {
        when (v) {
            btn_ensure -> {
                val phone = cet_phone.text.toString()
                val verifycode = cet_code.text.toString()
                mPresenter?.verifyPhoneCode(false, phone, verifycode)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_phone_verify
    }
}
