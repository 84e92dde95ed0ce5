/*
 * Adapter-side callbacks for moving an item between positions, dismissing one, and a boolean check
 * per position.
 */
package com.valtelin.agronet.activity.subscribe;

public interface DragAdapter {
    void onDragItemMove(int fromPosition, int toPosition);

    void onItemDisMiss(int position);

    boolean outDrag(int position);
}
