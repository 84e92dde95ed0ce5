/*
 * Hosts the landmark category screen. start launches the activity, and handleIntent ignores the
 * intent and adds a LandmarkCategoryFragment as the content.
 */
package com.valtelin.agronet.modules.superior.landmark

import android.content.Context
import android.content.Intent

import com.valtelin.agronet.lib.common.base.activity.BaseContainerActivity

class LandmarkActivity : BaseContainerActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LandmarkActivity::class.java))
        }
    }

    override fun handleIntent(intent: Intent) {
        addFragment(LandmarkCategoryFragment())
    }
}
