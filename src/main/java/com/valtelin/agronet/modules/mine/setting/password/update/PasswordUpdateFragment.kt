/*
 * Screen that collects a password twice and submits it either as a first-time setup or as a
 * change, chosen by the KEY_TYPE argument. Typing in either field enables or disables the confirm
 * button. A validator on the second field requires a matching entry, and a click forwards the
 * first field's text to the presenter. Title, hints and labels come from PasswordUpdateTypeManager
 * once the arguments are read, and the presenter calls back one of the two success methods.
 */
package com.valtelin.agronet.modules.mine.setting.password.update

import android.os.Bundle
import android.text.Editable
import android.view.View
import com.rengwuxian.materialedittext.validation.METValidator
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.AppManager
import com.valtelin.agronet.lib.common.base.fragment.BaseToolbarFragment
import com.valtelin.agronet.lib.common.framework.router.ILoginInterceptor
import com.valtelin.agronet.lib.common.isNotBlank
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.widgets.ClearEditText
import com.valtelin.agronet.lib.common.widgets.TextWatcherAdapter
import kotlinx.android.synthetic.main.fragment_password_update.*

class PasswordUpdateFragment : BaseToolbarFragment<PasswordUpdateContract.Presenter>(), PasswordUpdateContract.View,
    ILoginInterceptor, View.OnClickListener {
    companion object {
        const val KEY_TYPE = "KEY_TYPE"
        const val TYPE_MODIFY = 102 //修改密码
        const val TYPE_SETUP = 101 //设置密码

    }

    // Lazy, so the synthetic view lookups run on first use rather than at construction; the
    // watcher setup and the button check both walk this same pair.
    private val inputViewArray:Array<ClearEditText> by lazy {
        arrayOf(cet_password, cet_ensure_password)
    }

    override fun getPresenter(): PasswordUpdatePresenter? {
        return PasswordUpdatePresenter(this)
    }

    // Stays 0 until handleArguments reads KEY_TYPE; with 0 or any value other than 101 or 102, a
    // confirm click submits nothing.
    private var type: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_password_update
    }

    override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)
        // The type manager also sets a title for types 101 and 102, so this text is the fallback.
        setTitle(R.string.modify_password)
        for (view in inputViewArray) {
            view.addTextChangedListener(object:TextWatcherAdapter(){
                override fun afterTextChanged(editable: Editable) {
                    super.afterTextChanged(editable)
                    refreshButton()
                }
            })
        }
        cet_ensure_password.addValidator(object:METValidator("密码不一致，请检查密码"){

            override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
                // isEmpty is ignored. For example, "abc" against "abd" fails, and a blank
                // confirmation fails even when the first field is blank too.
                return text.isNotBlank() && text.toString() == cet_password.text.toString()
            }

        })
    }

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        type = bundle.getInt(KEY_TYPE)
        PasswordUpdateTypeManager(toolbarHelper!!, cet_password, cet_ensure_password)
            .refreshUI(type)
    }

    private fun refreshButton() {
        var isAllNotNull = true
        for (view in inputViewArray) {
            // Non-short-circuiting and, so every field is checked; a single blank field, including
            // a spaces-only entry, keeps the button disabled.
            isAllNotNull = isAllNotNull and (view.text.isNotBlank())
        }
        btn_ensure.isEnabled = isAllNotNull
    }

    override fun getClickViews(): ClickViewEntity {
        return ClickViewEntity(this, btn_ensure)
    }

    override fun onClick(v: View?) {
        when (v) {
            btn_ensure -> {
                //检查必须都是有效的
                if (!cet_ensure_password.validate()) return
                when(type){
                    TYPE_SETUP->{//设置密码
                        mPresenter?.setupPassword(cet_password.text.toString())
                    }
                    TYPE_MODIFY->{//修改密码
                        mPresenter?.updatePassword(cet_password.text.toString())
                    }
                }
            }
        }
    }

    //******************************************-View层回调函数-******************************************************//
    override fun setupPasswordSuccess() {
        toast("密码设置成功")
        finishActivity()
    }

    override fun updatePasswordSuccess() {
        toast("密码修改成功")
        // Only a changed password triggers relogin, and it runs before the activity closes; setup
        // just closes.
        AppManager.relogin()
        finishActivity()
    }
}
