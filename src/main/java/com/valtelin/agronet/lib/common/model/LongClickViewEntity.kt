/*
 * Pairs one long-click listener with any number of views it serves.
 */
package com.valtelin.agronet.lib.common.model

import android.view.View

class LongClickViewEntity(var listener: View.OnLongClickListener, vararg var views: View)
