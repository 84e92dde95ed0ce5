/*
 * Puts a toolbar around the fragment's layout, or inflates the layout plainly when withToolbar
 * returns false. onCreateView creates the ToolbarHelper. initCustomerView later applies the
 * toolbar theme and the left-icon click handler. The title, color and icon setters all pass
 * through to the helper. Without a toolbar the helper stays null, so every one of these calls does
 * nothing.
 */
package com.valtelin.agronet.lib.common.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.valtelin.agronet.lib.common.base.ToolbarHelper
import com.valtelin.agronet.lib.common.base.contract.BaseContract

/**
 * 封装Toolbar的基类Fragment
 */
abstract class BaseToolbarFragment<P : BaseContract.Presenter> : BaseFragment<P>() {

  protected var toolbarHelper: ToolbarHelper? = null

  /**
   * 在BaseFragment中调用该方法创建View
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The inner return exits with the helper's container as the root view, so the toolbar wraps
    // the layout.
    return if (withToolbar()) {
      toolbarHelper = ToolbarHelper(hostActivity, getLayoutId(), container)
      return toolbarHelper?.container
    } else {
      inflater.inflate(getLayoutId(), container, false)
    }
  }

  /**
   * Runs after super and after onCreateView, so toolbarHelper is already set when a toolbar is
   * used.
   */
  override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
    super.initCustomerView(view, savedInstanceState)
    // 初始化Toolbar
    initToolbar()
  }

  private fun initToolbar() {
    toolbarHelper?.apply {
      // 设置Toolbar的主题
      setToolbarTheme(getToolbarTheme())
      // 设置左侧Icon的点击事件
      setLeftIconClickListener {
        clickLeftIcon()
      }
    }
  }

  /**
   * 设置Toolbar标题
   */
  protected fun setTitle(title: CharSequence) {
    toolbarHelper?.setTitle(title)
  }

  /**
   * 根据资源ID设置Toolbar标题
   */
  protected fun setTitle(@StringRes titleId: Int) {
    toolbarHelper?.setTitle(titleId)
  }

  /**
   * 设置Toolbar背景颜色
   */
  protected open fun setToolbarBackground(@ColorRes colorRes: Int) {
    toolbarHelper?.setToolbarBackground(colorRes)
  }

  /**
   * 设置Toolbar的文本/图标的颜色
   */
  protected open fun setToolbarTextColor(@ColorRes colorRes: Int) {
    // In the safe-call chain, if any step returns null, the remaining color setters are skipped.
    toolbarHelper?.setTitleColor(colorRes)
      ?.setLeftTextColor(colorRes)
      ?.setRightTextColor(colorRes)
      ?.setLeftIcon(colorRes = colorRes)
  }

  /**
   * 设置Toolbar左侧Icon及颜色
   */
  protected open fun setLeftIcon(@DrawableRes iconRes: Int? = null, @ColorRes colorRes: Int? = null) {
    // Null arguments are passed on to the helper unchanged.
    toolbarHelper?.setLeftIcon(iconRes, colorRes)
  }

  /**
   * 设置Toolbar右侧Icon及颜色
   */
  protected open fun setRightIcon(@DrawableRes iconRes: Int, @ColorRes colorRes: Int? = null) {
    toolbarHelper?.setRightIcon(iconRes, colorRes)
  }

  /**
   * 左侧Icon的点击事件
   */
  protected open fun clickLeftIcon() {
    // The left icon acts only when the helper reports it as a back button; otherwise a click does
    // nothing unless a subclass overrides this.
    toolbarHelper?.apply {
      if (isLeftBack) {
        onBackPressedSupport()
      }
    }
  }

  /**
   * 获取Toolbar的主题
   */
  @ToolbarHelper.ToolbarTheme
  protected open fun getToolbarTheme(): Int {
    // Subclasses override this to choose another ToolbarTheme value.
    return 1
  }

  /**
   * 是否需要Toolbar
   */
  protected open fun withToolbar(): Boolean {
    // Returning false skips creating the helper entirely.
    return true
  }

}
