/*
 * Wraps ARouter navigation to the login and main screens, building each request from the route
 * constants declared here. Only the plain login jump adds slide transitions, and the for-result
 * variant delivers its result back to the given activity.
 */
package com.valtelin.agronet.lib.common.constant

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.valtelin.agronet.lib.common.R

object RouterPath {
    const val LOGIN = "/login/login"
    const val MAIN = "/main/main"

    fun gotoMain(context: Context) {
        ARouter.getInstance().build(MAIN).navigation(context)
    }

    fun gotoLogin(context: Context) {
        ARouter.getInstance().build(LOGIN)
            .withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
            .navigation(context)
    }

    fun gotoLoginForResult(activity: Activity, requestCode: Int) {
        ARouter.getInstance().build(LOGIN)
            .navigation(activity, requestCode)
    }
}
