/*
 * After a scroll that set move, scrolls the list vertically by the top offset of the child at
 * position mIndex, if that child is laid out, so that the child lines up with the top edge.
 */
package com.valtelin.agronet.lib.common.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class OnMoveTopListener(private val rv: RecyclerView, private val linearLayoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    private var move = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (move) {
            // Clearing the flag first stops the scroll from scrollBy from adjusting the position a
            // second time.
            move = false
            val index = mIndex - linearLayoutManager.findFirstVisibleItemPosition()
            val childCount = rv.childCount
            if (index in 0 until childCount) {
                val childAt = rv.getChildAt(index)
                val top = childAt.top
                rv.scrollBy(0, top)
            }
        }
    }
}
