/*
 * Drives one submission: it shows a progress dialog and calls the model. On the listener's
 * callbacks it closes the dialog and, only on success, tells the view to finish.
 */
package com.valtelin.agronet.modules.mine.setting.feedback

import com.valtelin.agronet.lib.common.base.presenter.BasePresenter
import com.valtelin.agronet.lib.common.http.ApiService

class FeedbackPresenter(view: FeedbackContract.View) : BasePresenter<FeedbackContract.View, FeedbackContract.Model>(view, FeedbackModel()), FeedbackContract.Presenter {

    override fun submit(feedback: String, phone: String) {
        // view is nullable, so each call on it is skipped when no view is attached.
        view?.showDialog("提交中")
        model?.submit(feedback, phone, object : ApiService.ResponseListener<Any>() {
            override fun onSingleDataSuccess(data: Any?) {
                view?.apply {
                    cancelDialog()
                    submitSuccess()
                }
            }

            // On failure the dialog is closed but submitSuccess is not called, so the screen stays
            // open with its inputs intact.
            override fun onFailure(msg: String?) {
                view?.cancelDialog()
            }
        })
    }
}
