/*
 * Drives both password flows through one private routine. Each public entry shows a progress
 * dialog, calls the same model request and, on success, runs its own view callback. Setup and
 * change therefore use the same request and differ only in which success method the view receives.
 */
package com.valtelin.agronet.modules.mine.setting.password.update

import com.valtelin.agronet.lib.common.base.presenter.BasePresenter
import com.valtelin.agronet.lib.common.http.ApiService

class PasswordUpdatePresenter(view: PasswordUpdateContract.View)
    : BasePresenter<PasswordUpdateContract.View, PasswordUpdateContract.Model>(view, PasswordUpdateModel())
    , PasswordUpdateContract.Presenter {
    override fun setupPassword(password: String) {
        modifyPassword(password) {
            view?.setupPasswordSuccess()
        }

    }

    override fun updatePassword(password: String) {
        modifyPassword(password) {
            view?.updatePasswordSuccess()
        }
    }

    private fun modifyPassword(password: String, success: (() -> Unit)?) {
        view?.showDialog("提交中")
        model?.updatePassword(password, object : ApiService.ResponseListener<Any>() {
            override fun onSingleDataSuccess(data: Any?) {
                view?.cancelDialog()
                success?.invoke()
            }

            override fun onFailure(msg: String?) {
                // On failure the dialog is closed but the view is told nothing more; msg is
                // dropped here.
                view?.cancelDialog()
            }

        })
    }
}
