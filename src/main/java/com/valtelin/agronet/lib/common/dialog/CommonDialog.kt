/*
 * Configurable confirm dialog whose setters store the title, content, button texts and click
 * handlers and raise a change flag. Show rebinds the layout through initView only when that flag
 * is set. Setters return the dialog, so calls can be chained before show, and each button runs its
 * handler and then dismisses the dialog. A null theme is passed on as 0, not as BaseDialog's
 * default style.
 */
package com.valtelin.agronet.lib.common.dialog

import android.content.Context
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.valtelin.agronet.lib.common.R
import com.valtelin.agronet.lib.common.setVisibleOrGone

/**
 * 提供一个通用的Dialog
 * @param context 上下文
 * @param theme 主题
 */
open class CommonDialog(context: Context, theme: Int? = null) : BaseDialog(context, theme ?: 0) {
    // 数据是否改变，改变后在显示前刷新视图
    private var isChanged = false

    // 标题
    private var title = ""

    // 内容
    private var content = ""

    // 确认按钮文本
    private var ensureText = context.getString(R.string.ensure)

    // 取消按钮文本
    private var cancelText = context.getString(R.string.cancel)

    // 确认按钮点击事件
    private var onEnsure: () -> Unit = {}

    // 取消按钮点击事件
    private var onCancel: () -> Unit = {}

    override fun getLayoutId() = R.layout.dialog_common

    /**
     * Calling super sets the content view again, so every lookup and listener below is rebound
     * from the current field values, and a blank title hides the title view.
     */
    override fun initView() {
        super.initView()
        // 标题显隐处理
        findViewById<AppCompatTextView>(R.id.tv_title).also {
            it.setVisibleOrGone(title.isNotBlank())
            it.text = title
        }
        // 内容
        findViewById<AppCompatTextView>(R.id.tv_content).also {
            it.text = content
        }
        // 确认按钮
        findViewById<AppCompatButton>(R.id.btn_ensure).also {
            it.text = ensureText
            it.setOnClickListener {
                // The handler runs before dismiss, so the dialog is still showing while it
                // executes.
                onEnsure()
                dismiss()
            }
        }
        // 取消按钮
        findViewById<AppCompatButton>(R.id.btn_cancel).also {
            it.text = cancelText
            it.setOnClickListener {
                onCancel()
                dismiss()
            }
        }
    }

    /**
     * 设置标题，不传则不修改
     * @param title 标题
     */
    fun setTitle(title: String? = null) = this.also {
        // Passing null, or calling with no argument, leaves both the stored title and the change
        // flag untouched.
        if (title != null) {
            this.title = title
            isChanged = true
        }
    }

    /**
     * 设置内容
     * @param content 内容
     */
    fun setContent(content: String) = this.also {
        this.content = content
        isChanged = true
    }

    /**
     * 设置确认按钮
     * @param ensureText 按钮文本，不传则不修改
     * @param onEnsure 按钮点击事件，不传则不修改
     */
    fun setEnsureButton(ensureText: String? = null, onEnsure: (() -> Unit)? = null) = this.also {
        // Each argument is applied on its own, so a text can be changed while the earlier handler
        // is kept.
        if (ensureText != null) {
            this.ensureText = ensureText
            isChanged = true
        }
        if (onEnsure != null) {
            this.onEnsure = onEnsure
            isChanged = true
        }
    }

    /**
     * 设置取消按钮
     * @param cancelText 按钮文本，不传则不修改
     * @param onCancel 按钮点击事件，不传则不修改
     */
    fun setCancelButton(cancelText: String? = null, onCancel: (() -> Unit)? = null) = this.also {
        if (cancelText != null) {
            this.cancelText = cancelText
            isChanged = true
        }
        if (onCancel != null) {
            this.onCancel = onCancel
            isChanged = true
        }
    }

    // 显示前更新视图
    override fun show() {
        // On the first show, Dialog also runs onCreate, which calls initView again. Later shows
        // rebind only after a setter ran; for example, setContent("x") on a dismissed dialog
        // refreshes the text on the next show.
        if (isChanged) {
            initView()
            isChanged = false
        }
        super.show()
    }
}
