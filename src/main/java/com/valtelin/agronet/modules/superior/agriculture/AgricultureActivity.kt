/*
 * Opens a screen that hosts the agriculture category fragment inside BaseContainerActivity. start
 * launches it with an intent that carries no extras, and handleIntent ignores the intent and adds
 * a new AgricultureCategoryFragment.
 */
package com.valtelin.agronet.modules.superior.agriculture

import android.content.Context
import android.content.Intent

import com.valtelin.agronet.lib.common.base.activity.BaseContainerActivity
import com.valtelin.agronet.modules.superior.agriculture.category.AgricultureCategoryFragment

class AgricultureActivity : BaseContainerActivity() {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, AgricultureActivity::class.java))
        }

    }

    override fun handleIntent(intent: Intent) {
        addFragment(AgricultureCategoryFragment())
    }
}
