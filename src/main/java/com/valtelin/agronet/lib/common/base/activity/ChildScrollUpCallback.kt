/*
 * Tells SwipeRefreshLayout the list can never scroll up, leaving pull-to-refresh gating to its
 * isEnabled flag.
 */
package com.valtelin.agronet.lib.common.base.activity

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal object ChildScrollUpCallback : SwipeRefreshLayout.OnChildScrollUpCallback {

    override fun canChildScrollUp(parent: SwipeRefreshLayout, child: android.view.View?): Boolean {
        return false
    }
}
