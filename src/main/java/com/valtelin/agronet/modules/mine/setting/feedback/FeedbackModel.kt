/*
 * Sends the feedback and phone to ApiService.submitFeedback and registers the returned disposable
 * with BaseModel through addDisposable. Results reach the caller only through the listener.
 */
package com.valtelin.agronet.modules.mine.setting.feedback

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService

class FeedbackModel : BaseModel(), FeedbackContract.Model {
    override fun submit(
        feedback: String,
        phone: String,
        responseListener: ApiService.ResponseListener<Any>
    ) {
        addDisposable(
            ApiService.getInstance().submitFeedback(feedback, phone, responseListener)
        )
    }
}
