/*
 * Adds gaps between RecyclerView items as item offsets. In linear and regular grid layouts only
 * the leading side of each item after the first position, row or column gets a gap, so there is no
 * space before the first item or after the last. Header items of a BaseRecyclerViewAdapter get no
 * offsets. getItemOffsets picks a helper by layout manager and orientation and handles staggered
 * grids inline, and spaceRight defaults to spaceTop.
 */
package com.valtelin.agronet.lib.common.widgets.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter

class SpaceDecoration(private val spaceTop: Int, private val spaceRight: Int = spaceTop) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        if (parent.adapter is BaseRecyclerViewAdapter<*, *>) {
            val baseAdapter = parent.adapter as BaseRecyclerViewAdapter<*, *>
            //如果是Header，不需要设置边距
            if (baseAdapter.headerLayoutCount > 0 && position < baseAdapter.headerLayoutCount)
                // Returning here leaves outRect exactly as it was passed in.
                return
        }
        val layoutManager = parent.layoutManager
        // GridLayoutManager extends LinearLayoutManager, so its branch must come first or grids
        // would be treated as plain lists.
        when (layoutManager) {
            is GridLayoutManager -> {
                val spanCount = layoutManager.spanCount
                // A grid with a single span gets no offsets from this branch.
                if (spanCount > 1) {
                    // index is the row, or the column when horizontal: with spanCount 3, positions
                    // 0 to 2 share index 0 and get no gap, while position 4 has index 1 and does.
                    val index = position / spanCount
                    when (layoutManager.orientation) {
                        GridLayoutManager.HORIZONTAL -> gridHorizontalSpace(outRect, index)
                        GridLayoutManager.VERTICAL -> gridVerticalSpace(outRect, index)
                        else -> {
                            // nothing
                        }
                    }
                }
            }
            is LinearLayoutManager -> {
                when (layoutManager.orientation) {
                    LinearLayoutManager.HORIZONTAL -> linearHorizontalSpace(outRect, position)
                    LinearLayoutManager.VERTICAL -> linearVerticalSpace(outRect, position)
                    else -> {
                        // nothing
                    }
                }
            }
            is StaggeredGridLayoutManager -> {
                val params = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                // Every span but the first gets spaceRight on its left, and every item gets
                // spaceTop below it, including the last.
                outRect.left = if (params.spanIndex > 0) {
                    spaceRight
                } else {
                    0
                }
                outRect.top = 0
                outRect.right = 0
                outRect.bottom = spaceTop
            }
            else -> {
                // nothing
            }
        }
    }

    /**
     * 线性列表水平间距
     *
     * @param outRect
     * @param index
     */
    private fun linearHorizontalSpace(outRect: Rect, index: Int) {
        // Every item except position 0 gets spaceRight on its left side; the other sides are
        // zeroed explicitly.
        if (index > 0) {
            outRect.left = spaceRight
        } else {
            outRect.left = 0
        }
        outRect.right = 0
        outRect.top = 0
        outRect.bottom = 0
    }

    /**
     * 线性列表垂直间距
     *
     * @param outRect
     * @param index
     */
    private fun linearVerticalSpace(outRect: Rect, index: Int) {

        // Every item after position 0 gets spaceTop above it, so gaps appear only between items.
        if (index > 0) {
            outRect.top = spaceTop
        } else {
            outRect.top = 0
        }

        outRect.left = 0

        outRect.right = 0
        outRect.bottom = 0
    }

    /**
     * 网格列表垂直间距
     *
     * @param outRect
     * @param index
     */
    private fun gridVerticalSpace(outRect: Rect, index: Int) {
        // Keyed by row, so the whole first row has no top gap and every later row has one.
        if (index > 0) {
            outRect.top = spaceTop
        } else {
            outRect.top = 0
        }
        outRect.left = 0
        outRect.right = 0
        outRect.bottom = 0
    }

    /**
     * 网格列表水平间距
     *
     * @param outRect
     * @param index
     */
    private fun gridHorizontalSpace(outRect: Rect, index: Int) {
        // Keyed by column, so every column after the first gets spaceRight on its left.
        if (index > 0) {
            outRect.left = spaceRight
        } else {
            outRect.left = 0
        }
        outRect.top = 0
        outRect.right = 0
        outRect.bottom = 0
    }
}
