/*
 * Bottom dialog that collects a comment. The submit button is enabled only while the text is
 * non-blank, and a click passes the text to the listener given to setOnSubmitListener. On resume
 * the field takes focus and the keyboard opens. Nothing here clears the field after a submit;
 * clearComment does that when a caller asks.
 */
package com.valtelin.agronet.dialog

import android.text.Editable
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.dialog.BaseBottomDialog
import com.valtelin.agronet.lib.common.toast
import com.valtelin.agronet.lib.common.utils.RxUtil
import com.valtelin.agronet.lib.common.utils.showKeyboard
import com.valtelin.agronet.lib.common.widgets.TextWatcherAdapter

/**
 * 评论弹窗
 */
class CommentDialog : BaseBottomDialog() {
    private var onSubmitListener: ((String) -> Unit)? = null

    override fun getLayoutRes() = R.layout.dialog_comment

    override fun initView() {
        super.initView()
        // afterTextChanged runs on every edit, including setText("") from clearComment, so
        // clearing the field disables the button again.
        view!!.findViewById<AppCompatEditText>(R.id.et_comment).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                view!!.findViewById<AppCompatButton>(R.id.btn_submit).isEnabled = !s.isNullOrBlank()
            }
        })
        // The click checks for blank text again and shows a toast instead of submitting; with no
        // listener set, a non-blank submit does nothing.
        RxUtil.bindClick(view!!.findViewById<AppCompatButton>(R.id.btn_submit)) {
            with(view!!.findViewById<AppCompatEditText>(R.id.et_comment)) {
                if (text.isNullOrBlank()) {
                    toast("请输入评论")
                } else {
                    onSubmitListener?.invoke(text.toString())
                }
            }
        }
    }

    fun clearComment() {
        view!!.findViewById<AppCompatEditText>(R.id.et_comment).setText("")
    }

    /**
     * Passing null removes the current listener.
     */
    fun setOnSubmitListener(onSubmitListener: ((String) -> Unit)?) {
        this.onSubmitListener = onSubmitListener
    }

    override fun onResume() {
        super.onResume()
        // Focus and the keyboard are requested 50 ms after resume, from a callback posted on the
        // edit text; a dialog closed by then is left alone.
        view!!.findViewById<AppCompatEditText>(R.id.et_comment).postDelayed({
            view?.findViewById<AppCompatEditText>(R.id.et_comment)?.run {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
                showKeyboard(context)
            }
        }, 50)
    }
}
