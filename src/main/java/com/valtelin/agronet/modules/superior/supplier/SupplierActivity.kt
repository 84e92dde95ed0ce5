/*
 * Hosts the supplier list. When launched, handleIntent adds a SupplierListFragment to the
 * container and ignores any extras. start builds the plain intent that opens it.
 */
package com.valtelin.agronet.modules.superior.supplier

import android.content.Context
import android.content.Intent
import com.valtelin.agronet.lib.common.base.activity.BaseContainerActivity
import com.valtelin.agronet.modules.superior.supplier.list.SupplierListFragment

class SupplierActivity : BaseContainerActivity() {

    override fun handleIntent(intent: Intent) {
        addFragment(SupplierListFragment())
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SupplierActivity::class.java))
        }
    }
}
