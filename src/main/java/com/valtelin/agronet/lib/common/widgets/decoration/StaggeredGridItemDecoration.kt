/*
 * Sets item offsets for a staggered grid: the outer columns keep edgeMargin at the sides, adjacent
 * columns split centerMargin between them, and every item gets bottomMargin below it. spanCount
 * comes from the constructor, not from the layout manager, and is compared with each view's
 * spanIndex to find the last column.
 */
package com.valtelin.agronet.lib.common.widgets.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter

/**
 * 瀑布流item间隔
 */
class StaggeredGridItemDecoration(
        private val spanCount: Int = 2,
        private val edgeMargin: Int = 0,
        private val centerMargin: Int,
        private val bottomMargin: Int = centerMargin
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The base implementation zeroes outRect, so the header items that return next get no
        // offsets.
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.adapter is BaseRecyclerViewAdapter<*, *>) {
            val baseAdapter = parent.adapter as BaseRecyclerViewAdapter<*, *>
            //如果是Header，不需要设置边距
            if (baseAdapter.headerLayoutCount > 0 && parent.getChildAdapterPosition(view) < baseAdapter.headerLayoutCount)
                return
        }
        when (spanCount) {
            // A single column gets edgeMargin on both sides.
            1 -> {
                outRect.left = edgeMargin
                outRect.top = 0
                outRect.right = edgeMargin
                outRect.bottom = bottomMargin
            }
            else -> {
                val params = view.layoutParams
                // Views without staggered layout params get no offsets.
                if (params is StaggeredGridLayoutManager.LayoutParams) {
                    val position = params.spanIndex
                    when (position) {
                        0 -> {
                            outRect.left = edgeMargin
                            // Each inner side gets half of centerMargin, truncated: centerMargin
                            // 15 gives 7 per side and a 14 pixel gap between columns.
                            outRect.right = (centerMargin / 2f).toInt()
                        }
                        spanCount - 1 -> {
                            outRect.left = (centerMargin / 2f).toInt()
                            outRect.right = edgeMargin
                        }
                        else -> {
                            outRect.left = (centerMargin / 2f).toInt()
                            outRect.right = (centerMargin / 2f).toInt()
                        }
                    }
                    outRect.top = 0
                    outRect.bottom = bottomMargin
                }
            }
        }
    }
}
