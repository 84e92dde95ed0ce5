/*
 * Base for dialogs that inflate a layout supplied by the subclass when the dialog is created.
 * Subclasses override initView and call super first, so the content view exists before they look
 * up views. Touching outside the dialog never dismisses it.
 */
package com.valtelin.agronet.lib.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.valtelin.agronet.lib.common.R

/**
 * @param context 上下文
 * @param theme 主题
 */
abstract class BaseDialog(context: Context, theme: Int = R.style.dark_dim_dialog) :
    Dialog(context, theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    open fun initView() {
        setContentView(getLayoutId())
        setCanceledOnTouchOutside(false)
    }

    /**
     * 获取布局id
     * @return 布局id
     */
    abstract fun getLayoutId(): Int
}
