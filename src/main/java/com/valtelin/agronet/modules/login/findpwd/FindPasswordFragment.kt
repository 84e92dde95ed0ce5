/*
 * Second step of password recovery: takes a new password twice and passes it to the shared
 * password-update presenter through setupPassword. A text watcher on both fields keeps the confirm
 * button enabled only while neither field is blank. Whether the two entries match is checked only
 * when the button is tapped. Either success callback shows a toast and closes the host activity.
 */
package com.valtelin.agronet.modules.login.findpwd

import android.os.Bundle
import android.text.Editable
import android.view.View
import com.rengwuxian.materialedittext.validation.METValidator
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.fragment.BaseToolbarFragment
import com.valtelin.agronet.lib.common.isNotBlank
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.widgets.TextWatcherAdapter
import com.valtelin.agronet.modules.mine.setting.password.update.PasswordUpdateContract
import com.valtelin.agronet.modules.mine.setting.password.update.PasswordUpdatePresenter
import kotlinx.android.synthetic.main.fragment_password_update.*

class FindPasswordFragment : BaseToolbarFragment<PasswordUpdateContract.Presenter>(), PasswordUpdateContract.View,
    View.OnClickListener {

    override fun getPresenter(): PasswordUpdateContract.Presenter = PasswordUpdatePresenter(this)

    // Lazy, so the synthetic view lookups run on first use in initCustomerView rather than at
    // construction, when the fragment has no views yet.
    private val inputViewArray by lazy {
        arrayOf(
            cet_password,
            cet_ensure_password
        )
    }

    override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)
        setTitle(R.string.find_password)
        inputViewArray.forEach {
            it.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)
                    refreshButton()
                }
            })
        }
        // The validator fails on blank text or on any difference from the first field, and then
        // shows this message on the confirm field; it runs only when validate() is called in
        // onClick.
        cet_ensure_password.addValidator(object : METValidator("密码不一致，请检查密码") {
            override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
                return text.isNotBlank() && text.toString() == cet_password.text.toString()
            }
        })
    }

    // ANDs the non-blank check over both fields, for example "abc" and "" gives false, so the
    // button stays disabled until both have content.
    private fun refreshButton() {
        var isEnabled = true
        inputViewArray.forEach {
            isEnabled = isEnabled and it.text.isNotBlank()
        }
        btn_ensure.isEnabled = isEnabled
    }

    override fun getClickViews(): ClickViewEntity? {
        return ClickViewEntity(this, btn_ensure)
    }

    override fun onClick(v: View?) {
        when (v) {
            btn_ensure -> {
                // A mismatch stops here, so the presenter is never called with unconfirmed input.
                if (cet_ensure_password.validate()) {
                    mPresenter?.setupPassword(cet_password.text.toString())
                }
            }
        }
    }

    override fun setupPasswordSuccess() {
        toast("找回密码成功")
        finishActivity()
    }

    // Handled the same way as setupPasswordSuccess, so either presenter path ends the flow.
    override fun updatePasswordSuccess(){
        toast("找回密码成功")
        finishActivity()
    }



    override fun getLayoutId(): Int {
        return R.layout.fragment_password_update
    }

}
