/*
 * Wraps a screen's layout in a toolbar container built by ToolbarHelper, and passes title, color,
 * icon and left-click handling on to that helper. setContentView uses withToolbar to decide
 * whether the helper exists at all. When it does not, toolbarHelper stays null and every toolbar
 * method here does nothing. initView then applies the theme and the left-icon listener, so it only
 * has an effect after setContentView has created the helper.
 */
package com.valtelin.agronet.lib.common.base.activity

import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.valtelin.agronet.lib.common.R
import com.valtelin.agronet.lib.common.base.ToolbarHelper
import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.getColorInt

/**
 * Toolbar 基础 Activity
 */
abstract class BaseToolbarActivity<P : BaseContract.Presenter> : BaseActivity<P>() {

    /**
     * Null until setContentView runs with withToolbar() returning true, and stays null for screens
     * that opt out.
     */
    protected var toolbarHelper: ToolbarHelper? = null

    override fun setContentView(@LayoutRes layoutResID: Int) {

        if (withToolbar()) {
            // 需要 Toolbar 的 view
            val rootView = View.inflate(hostActivity, R.layout.root, null) as ViewGroup

            toolbarHelper = ToolbarHelper(hostActivity, layoutResID, null)

            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            rootView.addView(toolbarHelper?.container, params)
            // Calls the View overload, not this one, so the wrapped root becomes the content
            // without recursing back here.
            setContentView(rootView)

        } else {
            // 不需要 Toolbar 的 view
            super.setContentView(layoutResID)
        }
    }

    override fun initView() {
        super.initView()
        initToolbar()
    }

    /**
     * toolbar 初始化
     */
    private fun initToolbar() {
        toolbarHelper?.setToolbarTheme(getToolbarTheme())
        toolbarHelper?.setLeftIconClickListener { clickLeftIcon() }
    }

    /**
     * Keeps the window title and the toolbar title in step.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        toolbarHelper?.setTitle(title)
    }


    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        toolbarHelper?.setTitle(titleId)
    }

    protected open fun setToolbarBackground(@ColorRes colorRes: Int) {
        toolbarHelper?.setToolbarBackground(colorRes)
        // Also resolves the color resource to a color value and passes it to initImmersionBar, so
        // the immersion bar gets the same color as the toolbar.
        initImmersionBar(hostActivity.getColorInt(colorRes))
    }

    protected open fun setToolbarTextColor(@ColorRes colorRes: Int) {
        // Each setter's result feeds the next through safe calls, and if one returns null the
        // remaining setters are skipped.
        toolbarHelper?.let {
            it.setTitleColor(colorRes)
                ?.setLeftTextColor(colorRes)
                ?.setRightTextColor(colorRes)
                ?.setLeftIcon(colorRes = colorRes)
        }
    }

    /**
     * 设置返回按钮
     */
    protected open fun setLeftIcon(
        @DrawableRes iconRes: Int? = null,
        @ColorRes colorRes: Int? = null
    ) {
        toolbarHelper?.setLeftIcon(iconRes, colorRes)
    }

    /**
     * 设置右侧按钮
     */
    protected open fun setRightIcon(@DrawableRes iconRes: Int, @ColorRes colorRes: Int? = null) {
        toolbarHelper?.setRightIcon(iconRes, colorRes)
    }

    /**
     * 点击返回按钮
     */
    protected open fun clickLeftIcon() {
        toolbarHelper?.let {
            // Only a helper marked as a back button triggers the back action. Otherwise the click
            // is ignored unless a subclass overrides this method.
            if (it.isLeftBack) {
                onBackPressedSupport()
            }
        }
    }

    /**
     * 是否需要吧当前 view 包裹到带有 Toolbar 的 ViewGroup
     */
    protected open fun withToolbar(): Boolean {
        return true
    }
}
