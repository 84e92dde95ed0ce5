/*
 * Common view holder type that both adapter bases here require.
 */
package com.valtelin.agronet.lib.common.adapter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

open class BaseRecyclerViewHolder constructor(itemView: View) : BaseViewHolder(itemView)
