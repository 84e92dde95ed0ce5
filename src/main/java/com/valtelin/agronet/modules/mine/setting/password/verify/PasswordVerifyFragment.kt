/*
 * Screen where the user types the current password. Next stays disabled until the field has text,
 * and a tap hands that text to the presenter. A successful check pushes the password update
 * screen.
 */
package com.valtelin.agronet.modules.mine.setting.password.verify

import android.os.Bundle
import android.text.Editable
import android.view.View
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.fragment.BaseToolbarFragment
import com.valtelin.agronet.lib.common.framework.router.ILoginInterceptor
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.widgets.TextWatcherAdapter
import com.valtelin.agronet.modules.mine.setting.password.update.PasswordUpdateFragment
import kotlinx.android.synthetic.main.fragment_password_verify.*

class PasswordVerifyFragment: BaseToolbarFragment<PasswordVerifyContract.Presenter>(),
        PasswordVerifyContract.View,
        ILoginInterceptor,
        View.OnClickListener {

    override fun getPresenter(): PasswordVerifyPresenter {
        return PasswordVerifyPresenter(this)
    }

    override fun initCustomerView(view: android.view.View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)
        setTitle(R.string.modify_password)
        // Any non-empty text enables the button, including text that is only spaces, and clearing
        // the field disables it again.
        cet_password.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                btn_next.isEnabled = s.isNotEmpty()
            }
        })
    }

    // Pairs this fragment with btn_next as the click target handled in onClick.
    override fun getClickViews(): ClickViewEntity? {
        return ClickViewEntity(this, btn_next)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_password_verify
    }

    override fun verifySuccess() {
        // The presenter calls this after the server accepts the password; the update screen is
        // stacked on top with 102 under KEY_TYPE.
        addFragment(PasswordUpdateFragment().apply {
            arguments = Bundle().apply {
                putInt("KEY_TYPE", 102)
            }
        })
    }

    override fun onClick(v: android.view.View?) {
        if (v == btn_next) {
            mPresenter?.verifyPassword(cet_password.text.toString())
        }
    }

}
