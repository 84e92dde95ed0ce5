/*
 * Pairs the splash presenter's single decision call with the three screens the view can show in
 * response.
 */
package com.valtelin.agronet.modules.splash

import com.valtelin.agronet.lib.common.base.contract.BaseContract

interface SplashContract {
    interface Presenter : BaseContract.Presenter {

        fun judgeFirstVisit()
    }

    interface View : BaseContract.View {

        fun showGuide()

        fun showAdPicture(picturePath: String)

        fun showSplash()
    }
}
