/*
 * Hosts the seedling screen: start launches this activity, and when an intent arrives handleIntent
 * places a fresh SeedlingCategoryFragment as its content.
 */
package com.valtelin.agronet.modules.superior.seedling

import android.content.Context
import android.content.Intent

import com.valtelin.agronet.lib.common.base.activity.BaseContainerActivity
import com.valtelin.agronet.modules.superior.seedling.category.SeedlingCategoryFragment

class SeedlingActivity : BaseContainerActivity() {

    override fun handleIntent(intent: Intent) {
        // Each call adds a new fragment instance.
        addFragment(SeedlingCategoryFragment())
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SeedlingActivity::class.java))
        }
    }
}
