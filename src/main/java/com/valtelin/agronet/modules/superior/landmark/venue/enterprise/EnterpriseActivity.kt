/*
 * Opens the enterprise screen for one organization. start puts the id and name into the intent,
 * and handleIntent copies them into the arguments of a new EnterpriseFragment, which the base
 * container then hosts.
 */
package com.valtelin.agronet.modules.superior.landmark.venue.enterprise

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.valtelin.agronet.lib.common.base.activity.BaseContainerActivity

class EnterpriseActivity : BaseContainerActivity() {
    companion object {
        /**
         * These intent keys are private to this activity; the bundle uses the fragment's own
         * public keys, which have the same text.
         */
        private const val KEY_ORGANIZATION_ID = "KEY_ORGANIZATION_ID"
        private const val KEY_ORGANIZATION_NAME = "KEY_ORGANIZATION_NAME"

        fun start(context: Context, organizationId: Long, organizationName: String) {
            val intent = Intent(context, EnterpriseActivity::class.java)
            intent.putExtra(KEY_ORGANIZATION_ID,organizationId)
            intent.putExtra(KEY_ORGANIZATION_NAME, organizationName)
            context.startActivity(intent)
        }
    }

    override fun handleIntent(intent: Intent) {
        val fragment = EnterpriseFragment()
        val bundle = Bundle()
        // A missing id falls back to 0; a missing name is stored as null, which the fragment skips
        // when setting the title.
        bundle.putLong(EnterpriseFragment.KEY_ORGANIZATION_ID, intent.getLongExtra(KEY_ORGANIZATION_ID, 0))
        bundle.putString(EnterpriseFragment.KEY_ORGANIZATION_NAME, intent.getStringExtra(KEY_ORGANIZATION_NAME))
        fragment.arguments = bundle
        addFragment(fragment)
    }
}
