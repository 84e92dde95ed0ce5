/*
 * Callbacks a holder receives when it is selected for dragging and when that state ends.
 */
package com.valtelin.agronet.activity.subscribe;

public interface DragHolder {
    void onItemSelected();

    void onItemClear();
}
