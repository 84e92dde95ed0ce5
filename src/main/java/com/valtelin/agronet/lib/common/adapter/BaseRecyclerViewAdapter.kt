/*
 * Wraps the base adapter's item and item-child click listeners so that a click within 500 ms of
 * the previous one is dropped. Each listener kind keeps its own timestamp, so the two kinds are
 * throttled independently.
 */
package com.valtelin.agronet.lib.common.adapter

import android.os.SystemClock
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 *
 * 防止重复点击的适配器基类
 */
abstract class BaseRecyclerViewAdapter<T, K : BaseRecyclerViewHolder> constructor(
  layoutRes: Int, data: List<T>? = null
) : BaseQuickAdapter<T, K>(layoutRes, data) {

  companion object {
    private const val CLICK_INTERNAL = 500L
  }

  private var clickTime = 0L
  private var childClickTime = 0L

  override fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener?) {
    super.setOnItemClickListener { adapter, view, position ->
      clickTime = checkDoClick(clickTime) {
        listener?.onItemClick(adapter, view, position)
      }
    }
  }

  override fun setOnItemChildClickListener(listener: BaseQuickAdapter.OnItemChildClickListener?) {
    super.setOnItemChildClickListener { adapter, view, position ->
      childClickTime = checkDoClick(childClickTime) {
        listener?.onItemChildClick(adapter, view, position)
      }
    }
  }

  /**
   * Returns the current time even when the click is skipped, so taps at t, t+300 and t+600 ms run
   * only the first: each gap is measured from the previous tap, not from the last click that ran.
   */
  private fun checkDoClick(clickTime: Long, doClick: () -> Unit): Long {
    val current = SystemClock.elapsedRealtime()
    if (current - clickTime > CLICK_INTERNAL) {
      doClick()
    }
    return current
  }
}
