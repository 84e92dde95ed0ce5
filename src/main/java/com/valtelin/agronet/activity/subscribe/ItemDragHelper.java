/*
 * Callbacks with the same shape as DragHolder, for selection and clearing during a drag.
 */
package com.valtelin.agronet.activity.subscribe;

public interface ItemDragHelper {
    void onItemSelected();

    void onItemClear();
}
