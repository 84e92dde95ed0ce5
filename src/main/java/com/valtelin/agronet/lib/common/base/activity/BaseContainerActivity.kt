/*
 * Hosts any BaseFragment subclass in one generic activity: start packs the fragment class and
 * optional key/value pairs into the launch Intent. On arrival, handleIntent rebuilds the fragment
 * by reflection, turns the pairs into its arguments Bundle and adds it. The activity has no
 * presenter of its own.
 */
package com.valtelin.agronet.lib.common.base.activity

import android.content.Context
import android.content.Intent

import com.valtelin.agronet.lib.common.R
import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.base.fragment.BaseFragment
import com.valtelin.agronet.lib.common.utils.BundleUtil

open class BaseContainerActivity : BaseActivity<BaseContract.Presenter>() {

    companion object {

        private const val KEY_CLASS = "KEY_CLASS"

        private const val KEY_PARAMETER = "KEY_PARAMETER"

        /**
         * From a BaseActivity, the launch runs as the callback given to checkLogin, together with
         * a fresh instance of the fragment class. From any other Context it starts at once. The
         * class is instantiated through its no-argument constructor.
         */
        fun <T : BaseFragment<*>> start(context: Context, fragmentClz: Class<T>, vararg parameters: Pair<String, *>) {
            if (context is BaseActivity<*>) {
                context.checkLogin(fragmentClz.newInstance()) {
                    innerStart(context, fragmentClz, parameters)
                }
            } else {
                innerStart(context, fragmentClz, parameters)
            }
        }

        private fun <T : BaseFragment<*>> innerStart(context: Context, fragmentClz: Class<T>, parameters: Array<out Pair<String, *>>) {
            Intent(context, BaseContainerActivity::class.java).let {
                it.putExtra(BaseContainerActivity.KEY_CLASS, fragmentClz)
                if (parameters.isNotEmpty()) {
                    // The pairs are written only when at least one was passed, copied into an
                    // ArrayList so they travel as one Serializable extra.
                    it.putExtra(BaseContainerActivity.KEY_PARAMETER, arrayListOf(*parameters))
                }
                context.startActivity(it)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_container

    override fun getPresenter(): BaseContract.Presenter? {
        return null
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        callFragmentNewInstance(intent)
    }

    private fun callFragmentNewInstance(intent: Intent) {
        val clazz = intent.getSerializableExtra(KEY_CLASS)
        val parameter = intent.getSerializableExtra(KEY_PARAMETER)
        if (clazz is Class<*>) {
            var fragment: BaseFragment<*>? = null
            try {
                // If the extra is missing, empty or not a list, or if building the bundle throws,
                // bundle stays null and the fragment gets no arguments.
                val bundle = if (parameter is ArrayList<*> && parameter.isNotEmpty()) {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        val pairs = (parameter as ArrayList<Pair<String, *>>).toTypedArray()
                        BundleUtil.buildBundle(*pairs)
                    } catch (e: Exception) {
                        null
                    }
                } else null
                // Any exception from reflection or the cast is caught below, leaving fragment null
                // so nothing is added.
                fragment = clazz.newInstance() as BaseFragment<*>
                bundle?.let { fragment.arguments = it }
            } catch (e: Exception) {

            }
            fragment?.apply {
                addFragment(this)
            }
        }
    }
}
