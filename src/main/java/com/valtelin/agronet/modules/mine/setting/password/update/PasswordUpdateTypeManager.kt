/*
 * Applies the wording for the chosen password screen. Given the type code, it picks a title plus a
 * hint and a floating label for each of the two password fields, and writes them to the toolbar
 * and the inputs. Types other than 101 and 102 leave every view unchanged.
 */
package com.valtelin.agronet.modules.mine.setting.password.update

import androidx.annotation.StringRes
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.ToolbarHelper
import com.valtelin.agronet.lib.common.widgets.ClearEditText

class PasswordUpdateTypeManager(
    private val toolbarHelper: ToolbarHelper,
    private val passwordInputView: ClearEditText,
    private val ensurePasswordInputView: ClearEditText
) {

    //更新UI界面
    fun refreshUI(type: Int) {
        // Both cases share the same confirmation texts; only the title and the first field's hint
        // and label differ.
        when (type) {
            PasswordUpdateFragment.TYPE_SETUP -> {
                showText(
                    R.string.title_setup_password,
                    R.string.input_login_password,
                    R.string.login_password,
                    R.string.input_password_again,
                    R.string.ensure_password
                )
            }
            PasswordUpdateFragment.TYPE_MODIFY -> {
                showText(
                    R.string.modify_password,
                    R.string.please_input_new_password,
                    R.string.new_password,
                    R.string.input_password_again,
                    R.string.ensure_password
                )
            }
        }
    }


    private fun showText(
        @StringRes title: Int, @StringRes passwordHint: Int, @StringRes passwordLabel: Int,
        @StringRes ensurePasswordHint: Int, @StringRes ensurePasswordLabel: Int
    ) {
        toolbarHelper.setTitle(title)
        passwordInputView.setHint(passwordHint)
        // setHint takes the resource id directly, but floatingLabelText is assigned text, so the
        // label id is first resolved through the view's context.
        passwordInputView.floatingLabelText = passwordInputView.context.getString(passwordLabel)
        ensurePasswordInputView.setHint(ensurePasswordHint)
        ensurePasswordInputView.floatingLabelText = ensurePasswordInputView.context.getString(ensurePasswordLabel)
    }


}
