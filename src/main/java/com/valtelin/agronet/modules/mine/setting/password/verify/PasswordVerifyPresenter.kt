/*
 * Runs the password check: it shows a progress dialog, asks the model to verify, and on success
 * closes the dialog before telling the view to move on.
 */
package com.valtelin.agronet.modules.mine.setting.password.verify

import com.valtelin.agronet.lib.common.base.presenter.BasePresenter
import com.valtelin.agronet.lib.common.http.ApiService

class PasswordVerifyPresenter(view: PasswordVerifyContract.View):
        BasePresenter<PasswordVerifyContract.View, PasswordVerifyContract.Model>(view, PasswordVerifyModel()),
        PasswordVerifyContract.Presenter {

    override fun verifyPassword(password: String) {
        view?.showDialog("校验中")
        model?.verifyPassword(password, object : ApiService.ResponseListener<Any>() {
            override fun onSingleDataSuccess(data: Any?) {
                view?.run {
                    cancelDialog()
                    verifySuccess()
                }
            }

            // A failed check only closes the dialog; the view gets no callback, so the user stays
            // on this screen to retry.
            override fun onFailure(msg: String?) {
                view?.cancelDialog()
            }
        })
    }

}
