/*
 * Chooses the first screen after launch. It shows the guide pages when Profile marks a first
 * visit. Otherwise it shows the stored ad picture if that file exists, and else routes to the main
 * screen through showSplash.
 */
package com.valtelin.agronet.modules.splash

import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.base.presenter.BasePresenter
import com.valtelin.agronet.lib.common.preference.Profile
import com.valtelin.agronet.lib.common.utils.Disk
import com.valtelin.agronet.lib.common.utils.FileUtil

class SplashPresenter(view: SplashContract.View): BasePresenter<SplashContract.View, BaseContract.Model>(view), SplashContract.Presenter{
    override fun judgeFirstVisit() {
        if (Profile.firstVisit) {
            view?.showGuide()
        } else {
            val picturePath = Disk.getInstance().adPicturePath
            if (FileUtil.isFileExist(picturePath)) {
                view?.showAdPicture(picturePath!!)
            } else {
                view?.showSplash()
            }
        }
    }

}
