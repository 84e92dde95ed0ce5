/*
 * Listener for starting a drag on a RecyclerView holder and for item clicks; OtherAdapter passes
 * type 2 when an item is tapped.
 */
package com.valtelin.agronet.activity.subscribe;

import androidx.recyclerview.widget.RecyclerView;

public interface DragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder, boolean drag);

    /**
     * 条目点击事件，type 表示操作类型（2 为添加）
     */
    void onDragItemClick(SubInfo model, int type);
}
