/*
 * Declares the three roles of the feedback flow: the view calls Presenter.submit, the presenter
 * passes the text to Model.submit with a listener, and success is reported back through
 * View.submitSuccess.
 */
package com.valtelin.agronet.modules.mine.setting.feedback

import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.http.ApiService

interface FeedbackContract {
    interface Model : BaseContract.Model {
        fun submit(
            feedback: String,
            phone: String,
            responseListener: ApiService.ResponseListener<Any>
        )
    }

    interface View : BaseContract.View {
        fun submitSuccess()
    }

    interface Presenter : BaseContract.Presenter {
        fun submit(feedback: String, phone: String)
    }
}
