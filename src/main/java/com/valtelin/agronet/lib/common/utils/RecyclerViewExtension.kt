/*
 * Scrolls a RecyclerView backed by a LinearLayoutManager so that a given adapter position ends up
 * at the top. A target already on screen is reached with scrollBy, using the top offset of its
 * child view. A target above the screen is reached by jumping with scrollToPosition. A target
 * below the screen is first brought into view with scrollToPosition; mIndex and move are then set
 * so that OnMoveTopListener finishes the alignment on the next onScrolled. Both values are
 * file-level, so they are shared by every RecyclerView that calls moveToPosition.
 */
package com.valtelin.agronet.lib.common.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 要置顶项在RecyclerView中的位置
 */
private var mIndex: Int = 0
/**
 * 是否需要在滚动后再次定位
 */
private var move = false

/**
 * RecyclerView移动到当前位置
 * @param position 需要跳转的位置
 */
fun RecyclerView.moveToPosition(position: Int) {
    (layoutManager as? LinearLayoutManager)
        ?.run {
            // The listener is registered before any scrolling, so the onScrolled caused by
            // scrollToPosition in the far case is caught.
            val listener = OnMoveTopListener(this@moveToPosition, this)
            addOnScrollListener(listener)
            // 获取第一个可见view的位置
            val firstItem = findFirstVisibleItemPosition()
            // 获取最后一个可见view的位置
            val lastItem = findLastVisibleItemPosition()
            when {
                // 如果跳转位置firstItem 之前(滑出屏幕的情况)，就scrollToPosition可以直接跳转，
                position <= firstItem -> this@moveToPosition.scrollToPosition(position)
                // 跳转位置在firstItem之后，lastItem之间（显示在当前屏幕），scrollBy来滑动到指定位置
                position <= lastItem -> {
                    // getChildAt indexes attached children, so the adapter position is offset by
                    // firstItem. For example, position 12 with firstItem 10 reads child 2, and
                    // that child's top is the distance to scroll.
                    val top = this@moveToPosition.getChildAt(position - firstItem).top
                    scrollBy(0, top)
                }
                // 如果要跳转的位置在lastItem 之后，则先让它滑动到可见，再通过onScrolled来滚动到指定位置
                else ->  {
                    this@moveToPosition.scrollToPosition(position)
                    mIndex = position
                    move = true
                }
            }
            // The first two branches leave move unchanged, so the listener is detached at once;
            // after the far case it stays attached until onScrolled clears move.
            if (!move) removeOnScrollListener(listener)
        }
}

class OnMoveTopListener(
    private val recyclerView: RecyclerView,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The flag is cleared and the listener unregistered before scrolling again, so the
        // scrollBy below cannot re-enter this branch.
        if (move) {
            move = false
            recyclerView.removeOnScrollListener(this)
            //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
            val firstItem = layoutManager.findFirstVisibleItemPosition()
            val lastItem = layoutManager.findLastVisibleItemPosition()
            when {
                mIndex <= firstItem ->
                    recyclerView.scrollToPosition(mIndex)
                // If the target still lies below lastItem, neither branch matches and no further
                // scrolling happens.
                mIndex <= lastItem ->
                    recyclerView.scrollBy(0, recyclerView.getChildAt(mIndex - firstItem).top)
            }
        }
    }
}
