/*
 * Serves several phone flows picked by the type argument: binding, the two change steps, and a
 * flow that leads to the password update screen. Ensure is enabled only when both inputs are
 * filled, and a tap routes by type to bind, update or verify. A code button runs a countdown that
 * is rebuilt after it ends or after a request fails. Outside the change and password flows, back
 * asks for confirmation first.
 */
package com.valtelin.agronet.modules.mine.setting.phone.verify

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.view.View
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.AppManager
import com.valtelin.agronet.lib.common.base.fragment.BaseToolbarFragment
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.dialog.CommonDialog
import com.valtelin.agronet.lib.common.framework.router.ILoginInterceptor
import com.valtelin.agronet.lib.common.isNotBlank
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.utils.RxUtil
import com.valtelin.agronet.lib.common.widgets.TextWatcherAdapter
import com.valtelin.agronet.modules.mine.setting.password.update.PasswordUpdateFragment
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_phone_verify.*

class PhoneVerifyFragment: BaseToolbarFragment<PhoneVerifyContract.Presenter>(),
        ILoginInterceptor,
        PhoneVerifyContract.View,
        View.OnClickListener {

    // Lazy, so the views are looked up on first use in initCustomerView, once the layout exists;
    // refreshButton checks these two fields.
    private val inputArray by lazy { arrayOf(cet_phone, cet_code) }

    // Holds the current countdown subscription; destroyDispose sets it to null, so calling it a
    // second time does nothing.
    private var verifyCodeDisposable: Disposable? = null

    // Stays 0 if no type argument arrives. onClick then verifies the code, verifySuccess does
    // nothing, and back shows the dialog without logging out.
    private var type = 0

    override fun getPresenter(): PhoneVerifyPresenter {
        return PhoneVerifyPresenter(this)
    }

    override fun initCustomerView(view: android.view.View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)

        inputArray.forEach { editText ->
            editText.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)
                    refreshButton()
                }
            })
        }

        initCountDownDisposable()

        // The cast gives the null a Drawable type so the call resolves to the setIcon that takes a
        // Drawable.
        cet_code?.setIcon(null as Drawable?)
    }

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        type = bundle.getInt(KEY_TYPE)
        // Hands the toolbar helper, both inputs and Ensure to the type manager for this type; the
        // !! throws if toolbarHelper is null here.
        PhoneVerifyTypeManager(toolbarHelper!!, cet_phone,
                cet_code, btn_ensure).refreshUI(type)
    }

    override fun getClickViews(): ClickViewEntity? {
        return ClickViewEntity(this, btn_ensure)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_phone_verify
    }

    companion object {

        const val KEY_TYPE = "KEY_TYPE"

        const val TYPE_BIND_PHONE = 101

        const val TYPE_CHANGE_PHONE_STEP_ONE = 102

        const val TYPE_CHANGE_PHONE_STEP_TWO = 103

        const val TYPE_CHANGE_SETUP_PASSWORD = 104

    }

    private fun refreshButton() {
        var isEnable = true
        inputArray.forEach {
            // ANDs the result across all inputs, so one blank field, such as an empty code with a
            // filled phone, keeps Ensure disabled.
            isEnable = isEnable and it.text.isNotBlank()
        }
        btn_ensure.isEnabled = isEnable
    }

    private fun initCountDownDisposable() {
        // Passes the phone validation, the code request and the reset as three lambdas;
        // RxUtil.textCountDown decides when each one runs.
        verifyCodeDisposable = RxUtil.textCountDown(btn_obtain_verify_code, 60,
                {cet_phone.validate()}, {
            mPresenter?.obtainVerifyCode(cet_phone.text.toString())
        }, {
            resetVerifyCodeButton()
        })
    }

    override fun obtainVerifyCodeFail() {
        resetVerifyCodeButton()
    }

    private fun resetVerifyCodeButton() {
        // Disposing first and building a new countdown afterwards leaves one live subscription
        // bound to the button, ready for the next tap.
        destroyDispose()
        btn_obtain_verify_code.run {
            isEnabled = true
            setText(R.string.obtain_verify_code)
        }
        initCountDownDisposable()
    }

    private fun destroyDispose() {
        verifyCodeDisposable?.run {
            RxUtil.dispose(this)
        }
        verifyCodeDisposable = null
    }

    override fun verifySuccess() {
        // Only step one and the password flow react here: step one stacks a new instance of this
        // fragment as step two, and other types ignore success.
        when(type) {
            TYPE_CHANGE_PHONE_STEP_ONE -> {
                addFragment(PhoneVerifyFragment().apply {
                    arguments = Bundle().apply {
                        putInt(KEY_TYPE, TYPE_CHANGE_PHONE_STEP_TWO)
                    }
                })
            }
            TYPE_CHANGE_SETUP_PASSWORD -> {
                addFragment(PasswordUpdateFragment().apply {
                    arguments = Bundle().apply {
                        putInt("KEY_TYPE", 101)
                    }
                })
            }
        }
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

    override fun onBackPressedSupport(): Boolean {
        if (type == TYPE_CHANGE_PHONE_STEP_ONE || type == TYPE_CHANGE_PHONE_STEP_TWO
                || type == TYPE_CHANGE_SETUP_PASSWORD) {
            return super.onBackPressedSupport()
        }
        // Outside the change-phone and setup-password steps, back shows this dialog first. Returning
        // true consumes the event, so the normal back handling runs only after Ensure is tapped.
        CommonDialog(hostActivity).apply {
            setContent("手机号未绑定，无法登录").setEnsureButton {
                // Leaving the bind step without a bound phone logs the user out
                if (type == TYPE_BIND_PHONE) {
                    // Reloads the stored user so that a phone bound earlier still counts; logout
                    // happens only if no user is stored or that user has no phone bound.
                    val user = UserModel.loadUser()
                    if (user == null || !user.isBindPhone()) {
                        AppManager.logout()
                    }
                }
                super.onBackPressedSupport()
            }
        }.show()
        return true
    }

    override fun onClick(v: android.view.View?) {
        if (v == btn_ensure) {
            // Both fields are read as typed; step one, the password flow and type 0 all take the
            // verify branch with needUserId set to true.
            val phone = cet_phone.text.toString()
            val verifyCode = cet_code.text.toString()
            when(type) {
                TYPE_BIND_PHONE ->  {
                    mPresenter?.bindPhone(phone, verifyCode)
                }
                TYPE_CHANGE_PHONE_STEP_TWO -> {
                    mPresenter?.updatePhone(phone, verifyCode)
                }
                else -> {
                    mPresenter?.verifyPhoneCode(true, phone, verifyCode)
                }
            }
        }
    }
}
