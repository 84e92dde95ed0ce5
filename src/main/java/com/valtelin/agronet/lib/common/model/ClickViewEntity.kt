/*
 * Pairs one click listener with any number of views it serves.
 */
package com.valtelin.agronet.lib.common.model

import android.view.View

class ClickViewEntity(var listener: View.OnClickListener, vararg var views: View)
