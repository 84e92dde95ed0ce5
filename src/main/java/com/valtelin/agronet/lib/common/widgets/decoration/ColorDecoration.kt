package com.valtelin.agronet.lib.common.widgets.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 颜色装饰器
 */
class ColorDecoration(private val context: Context, @ColorRes private val colorRes: Int, @DimenRes dimension: Int) : RecyclerView.ItemDecoration() {
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dividerHeight: Float

    init {
        paint.color = ContextCompat.getColor(this.context, this.colorRes)
        // Rounded to whole pixels; this sets the band height drawn above each child.
        dividerHeight = context.resources.getDimensionPixelSize(dimension).toFloat()
    }

    /**
     * Draws a dividerHeight band directly above each child, spanning the parent minus its
     * horizontal padding. This class reserves no offset itself.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        c.save()
        val layoutManager = parent.layoutManager
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            // i is the index among attached children, not the adapter position. The skipped first
            // row is therefore the first visible one after scrolling.
            if (layoutManager is LinearLayoutManager) {
                //第一行不需要绘制
                if (i == 0) {
                    continue
                }
            } else if (layoutManager is GridLayoutManager) {
                //第一行不需要绘制
                if (i / layoutManager.spanCount == 0) {
                    continue
                }
            } else if (layoutManager is StaggeredGridLayoutManager) {
                //第一行不需要绘制
                if (i / layoutManager.spanCount == 0) {
                    continue
                }
            }

            val view = parent.getChildAt(i)
            val top = view.top - dividerHeight
            val left = parent.paddingLeft.toFloat()
            val bottom = view.top.toFloat()
            val right = parent.width - parent.paddingRight.toFloat()
            c.drawRect(left, top, right, bottom, this.paint)
        }
        c.restore()
    }
}
