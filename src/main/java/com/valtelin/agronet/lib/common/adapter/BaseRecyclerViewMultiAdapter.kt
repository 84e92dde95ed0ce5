/*
 * Picks each row's layout by its item type. Types are registered with layout resources in a sparse
 * map, and view holders are built from the layout matched to the row's type. Null rows fall back
 * to a default type, and a subclass can set that type's layout.
 */
package com.valtelin.agronet.lib.common.adapter

import android.util.SparseIntArray
import android.view.ViewGroup
import com.valtelin.agronet.lib.common.model.entity.MultiItemEntity

/**
 *
 * 多层布局适配器处理
 */
abstract class BaseRecyclerViewMultiAdapter<T : MultiItemEntity, K : BaseRecyclerViewHolder> constructor(
  list: List<T>? = null
) : BaseRecyclerViewAdapter<T, K>(0, list) {

  private val layouts = SparseIntArray()

  companion object {
    private const val DEFAULT_VIEW_TYPE = -0xff
    private const val TYPE_NOT_FOUND = -404
  }

  override fun getDefItemViewType(position: Int): Int {
    this.data[position]?.apply {
      return this.itemType
    }
    return DEFAULT_VIEW_TYPE
  }

  protected fun setDefaultViewTypeLayout(layoutResId: Int) {
    addItemType(DEFAULT_VIEW_TYPE, layoutResId)
  }

  /**
   * A type that was never registered yields TYPE_NOT_FOUND as the layout id.
   */
  override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): K {
    return createBaseViewHolder(parent, getLayoutId(viewType)) as K
  }

  private fun getLayoutId(viewType: Int): Int {
    return layouts.get(viewType, TYPE_NOT_FOUND)
  }

  protected fun addItemType(type: Int, layoutResId: Int) {
    layouts.put(type, layoutResId)
  }
}
