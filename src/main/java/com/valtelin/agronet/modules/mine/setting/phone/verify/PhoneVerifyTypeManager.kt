/*
 * Fills the phone verification screen's texts for a numeric screen type. refreshUI maps each of
 * the four known codes to six string resource ids, and showText applies them to the toolbar, both
 * input fields and the button. Only the title, the phone field texts and the button text change
 * between types. The code field always gets the same hint and label.
 */
package com.valtelin.agronet.modules.mine.setting.phone.verify

import android.widget.Button
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.ToolbarHelper
import com.valtelin.agronet.lib.common.widgets.ClearEditText

class PhoneVerifyTypeManager(
        private val toolbarHelper: ToolbarHelper,
        private val phoneInputView: ClearEditText,
        private val codeInputView: ClearEditText,
        private val button: Button
) {

    /**
     * Any type other than 101 to 104 matches no branch and changes nothing, so the views keep
     * their earlier texts. For example, 103 gives title_change_phone, please_input_new_phone,
     * float_label_new_phone and btn_change_phone.
     */
    fun refreshUI(type: Int) {
        when (type) {
            // bind phone
            101 -> {
                showText(R.string.title_bind_phone, R.string.please_input_phone_number, R.string.label_phone_number, R.string.please_input_verify_code, R.string.label_verify_code, R.string.btn_bind_phone)
            }
            // verify the current phone before changing it
            102 -> {
                showText(R.string.title_change_phone, R.string.please_input_phone_number, R.string.label_phone_number, R.string.please_input_verify_code, R.string.label_verify_code, R.string.next_step)
            }
            // enter the new phone
            103 -> {
                showText(R.string.title_change_phone, R.string.please_input_new_phone, R.string.float_label_new_phone, R.string.please_input_verify_code, R.string.label_verify_code, R.string.btn_change_phone)
            }
            // verify the phone before setting up a password
            104 -> {
                showText(R.string.title_setup_password, R.string.please_input_phone_number, R.string.label_phone_number, R.string.please_input_verify_code, R.string.label_verify_code, R.string.next_step)
            }
        }
    }

    /**
     * Hints and button text are set straight from resource ids. The floating label setter gets a
     * String here, so each label id is first resolved through its own field's context.
     */
    private fun showText(title: Int, phoneHint: Int, phoneLabel: Int, codeHint: Int, codeLabel: Int, buttonText: Int) {
        toolbarHelper.setTitle(title)

        phoneInputView.setHint(phoneHint)
        phoneInputView.setFloatingLabelText(phoneInputView.context.getString(phoneLabel))

        codeInputView.setHint(codeHint)
        codeInputView.setFloatingLabelText(codeInputView.context.getString(codeLabel))

        button.setText(buttonText)
    }
}
