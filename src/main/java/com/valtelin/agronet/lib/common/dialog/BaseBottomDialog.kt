/*
 * Subclasses supply a layout and their view setup. onCreate sets a titleless dimmed style,
 * onCreateView inflates getLayoutRes, onViewCreated calls initView, and onStart pins the window to
 * the bottom at full width.
 */
package com.valtelin.agronet.lib.common.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.valtelin.agronet.lib.common.R

/**
 * 底部弹出的 DialogFragment：宽度铺满，背景变暗
 */
abstract class BaseBottomDialog : DialogFragment() {

    /**
     * 弹窗高度，不大于 0 时高度自适应
     */
    var dialogHeight: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must be called before the dialog is created, which is why it runs in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.dark_dim_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Sizing waits for onStart, when the window exists. With dialogHeight 600 the window is
        // 600 px tall; with 0 or less it wraps its content.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                if (dialogHeight > 0) dialogHeight else ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * 显示弹窗，以类名作为 tag
     */
    fun show(manager: FragmentManager) {
        // Because the tag is the simple class name, all dialogs of the same subclass share one
        // tag.
        show(manager, javaClass.simpleName)
    }

    /**
     * 布局 id
     */
    @LayoutRes
    abstract fun getLayoutRes(): Int

    /**
     * 初始化控件，在 View 创建后调用；子类重写时先调用 super
     */
    open fun initView() {}
}
