package com.valtelin.agronet.modules.login

import android.text.InputType
import android.view.View
import android.widget.Button
import androidx.annotation.StringRes
import com.rengwuxian.materialedittext.validation.RegexpValidator
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.widgets.ClearEditText

class LoginTypeManager(
        private val idInputView: ClearEditText,
        private val codeInputView: ClearEditText,
        private val obtainCodeButton: Button,
        private val typeButton: Button
) {

    /**
     * Same rule as RegisterActivity's phone check. Only set in phone-code mode, so validate() on
     * the id field passes any account in password mode.
     */
    private val phoneValidator by lazy {
        RegexpValidator(
                idInputView.context.getString(R.string.error_phone_is_invalid),
                "^1([358][0-9]|4[579]|66|7[0135678]|9[89])[0-9]{8}$"
        )
    }

    init {
        // The layout starts in phone-code mode (LoginActivity.loginType 1).
        idInputView.addValidator(phoneValidator)
    }

    /**
     * 0: account + password, 1: phone + verify code. Any other value leaves the screen as it is.
     */
    fun changeLoginType(type: Int) {
        when (type) {
            0 -> {
                showText(R.string.please_input_account, R.string.label_account,
                        R.string.input_login_password, R.string.login_password, R.string.login_by_verify_code)
                idInputView.inputType = InputType.TYPE_CLASS_TEXT
                idInputView.clearValidators()
                codeInputView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                obtainCodeButton.visibility = View.GONE
            }
            1 -> {
                showText(R.string.please_input_phone_number, R.string.label_phone_number,
                        R.string.please_input_verify_code, R.string.label_verify_code, R.string.login_by_password)
                idInputView.inputType = InputType.TYPE_CLASS_PHONE
                idInputView.clearValidators()
                idInputView.addValidator(phoneValidator)
                codeInputView.inputType = InputType.TYPE_CLASS_NUMBER
                obtainCodeButton.visibility = View.VISIBLE
            }
            else -> return
        }
        // A password and a verify code are never the same thing, so the second field starts empty.
        codeInputView.setText("")
    }

    private fun showText(@StringRes idHint: Int, @StringRes idLabel: Int,
                         @StringRes codeHint: Int, @StringRes codeLabel: Int, @StringRes typeText: Int) {
        idInputView.setHint(idHint)
        // The label takes text, so the id is resolved through the view's own context.
        idInputView.floatingLabelText = idInputView.context.getString(idLabel)
        codeInputView.setHint(codeHint)
        codeInputView.floatingLabelText = codeInputView.context.getString(codeLabel)
        typeButton.setText(typeText)
    }
}
