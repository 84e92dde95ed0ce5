/*
 * Exposes app navigation as a singleton that forwards each call unchanged to one IRouter instance
 * created when the object initializes. Both navigation overloads pass their arguments in the same
 * order and spread the vararg parameter pairs. The Context form returns whatever the router
 * returns. The Activity form adds a requestCode and returns nothing.
 */
package com.valtelin.agronet.lib.common.framework.router

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.AnimRes
import androidx.core.app.ActivityOptionsCompat
import com.valtelin.agronet.lib.common.R
import kotlin.jvm.JvmStatic

object Router {

    /**
     * Created once per process, on first use of Router; every method here delegates to it.
     */
    private val router: IRouter = ARouterImpl()

    fun inject(any: Any) = router.inject(any)

    @JvmStatic
    fun navigation(
        context: Context?,
        path: String,
        bundle: Bundle? = null,
        action: String? = null,
        flag: Int = 0,
        @AnimRes enterAnim: Int = R.anim.slide_in_right,
        @AnimRes existAnim: Int = R.anim.slide_out_right,
        options: ActivityOptionsCompat? = null,
        vararg parameters: Pair<String, Any?>
    ): Any? = router.navigation(
        context,
        path,
        bundle,
        action,
        flag,
        enterAnim,
        existAnim,
        options,
        *parameters
    )

    /**
     * Unlike the Context overload, this one discards the router's result.
     */
    @JvmStatic
    fun navigation(
        activity: Activity?,
        path: String,
        requestCode: Int,
        bundle: Bundle? = null,
        action: String? = null,
        flag: Int = 0,
        @AnimRes enterAnim: Int = R.anim.slide_in_right,
        @AnimRes existAnim: Int = R.anim.slide_out_right,
        options: ActivityOptionsCompat? = null,
        vararg parameters: Pair<String, Any?>
    ) {
        router.navigation(
            activity,
            path,
            requestCode,
            bundle,
            action,
            flag,
            enterAnim,
            existAnim,
            options,
            *parameters
        )
    }

    const val KEY_BUNDLE = "KEY_BUNDLE"
}
