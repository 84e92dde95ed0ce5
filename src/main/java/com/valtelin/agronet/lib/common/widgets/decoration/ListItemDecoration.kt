/*
 * Draws a divider drawable for RecyclerView lists laid out by a LinearLayoutManager: under each
 * child in vertical lists, or to its right for any other orientation. With a
 * BaseRecyclerViewAdapter it skips the header, the footer and the child at loadMoreViewPosition.
 * Dividers are painted in onDraw, so they sit behind the items and reserve no space; a null
 * drawable draws nothing.
 */
package com.valtelin.agronet.lib.common.widgets.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valtelin.agronet.lib.common.R
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter

/**
 * listView分割线
 * 不适用GridLayoutManager
 */
class ListItemDecoration(private val drawable: Drawable?, private val orientation: Int = LinearLayoutManager.VERTICAL) : RecyclerView.ItemDecoration() {

    /**
     * Resolves the resource through ContextCompat; a null result leaves the decoration drawing
     * nothing.
     */
    constructor(context: Context, @DrawableRes drawable: Int = R.drawable.horizontal_divider, orientation: Int = LinearLayoutManager.VERTICAL) : this(ContextCompat.getDrawable(context, drawable), orientation)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        if (layoutManager is LinearLayoutManager) {

            // -1 matches no child index, so with any other adapter type no child is skipped.
            var headerViewPosition = -1
            var footerViewPosition = -1
            var emptyViewPosition = -1
            val adapter = parent.adapter
            if (adapter is BaseRecyclerViewAdapter<*, *>) {
                // indexOfChild returns the index among attached children, the same index the loop
                // uses, or -1 when the header is not attached.
                headerViewPosition = if (adapter.headerLayout != null) parent.indexOfChild(adapter.headerLayout!!) else -1
                footerViewPosition = if (adapter.footerLayout != null) parent.indexOfChild(adapter.footerLayout!!) else -1
                emptyViewPosition = adapter.loadMoreViewPosition
            }

            val childCount = parent.childCount
            // Only attached children are visited, so dividers follow what is currently laid out on
            // screen.
            for (i in 0 until childCount) {
                if (i == headerViewPosition || i == footerViewPosition || i == emptyViewPosition) {
                    continue
                }

                if (orientation != LinearLayoutManager.VERTICAL) {
                    drawHorizontal(c, parent, i)
                } else {
                    drawVertical(c, parent, i)
                }
            }
        }
    }

    /**
     * 绘制横向 item 分割线
     *
     * @param canvas
     * @param parent
     */
    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView, current: Int) {
        if (drawable != null) {
            val top = parent.paddingTop
            val bottom = parent.height - parent.paddingBottom
            val child = parent.getChildAt(current)
            val params = child.layoutParams as RecyclerView.LayoutParams

            // The divider starts at the child's right edge plus its right margin, is
            // intrinsicWidth wide and spans the parent's padded height.
            val left = child.right + params.rightMargin
            val right = left + drawable.intrinsicWidth

            drawable.setBounds(left, top, right, bottom)
            drawable.draw(canvas)
        }
    }

    /**
     * 绘制纵向 item 分割线
     *
     * @param canvas
     * @param parent
     */
    private fun drawVertical(canvas: Canvas, parent: RecyclerView, current: Int) {
        if (drawable != null) {
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight
            val child = parent.getChildAt(current)
            if (child != null) {
                val params = child.layoutParams as RecyclerView.LayoutParams
                // The divider starts below the child's bottom margin and is intrinsicHeight tall:
                // bottom 120, margin 4 and height 2 cover rows 124 to 126.
                val top = child.bottom + params.bottomMargin
                val bottom = top + drawable.intrinsicHeight

                drawable.setBounds(left, top, right, bottom)
                drawable.draw(canvas)
            }
        }
    }
}
