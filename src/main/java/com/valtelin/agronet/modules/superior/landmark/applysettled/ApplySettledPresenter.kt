/*
 * Presenter for the settled application. It shows a progress dialog, asks the model to submit, and
 * on a single-data success closes the dialog and calls submitSuccess. On failure it only closes
 * the dialog, so the screen stays open for another try.
 */
package com.valtelin.agronet.modules.superior.landmark.applysettled

import com.valtelin.agronet.lib.common.base.presenter.BasePresenter
import com.valtelin.agronet.lib.common.http.ApiService

class ApplySettledPresenter(view: ApplySettledContract.View) : BasePresenter<ApplySettledContract.View, ApplySettledContract.Model>(view, ApplySettledModel()), ApplySettledContract.Presenter {

    override fun submitSettledProfile(name: String, enterpriseName: String, areaId: String, telephone: String, contactPhone: String, brands: String, mainProducts: String) {
        view?.showDialog("提交中")
        model?.submitSettledProfile(name, enterpriseName, areaId, telephone, contactPhone, brands, mainProducts, object : ApiService.ResponseListener<Any>() {
            override fun onSingleDataSuccess(data: Any?) {
                // view is nullable, so both calls are skipped together if no view is attached.
                view?.run {
                    cancelDialog()
                    submitSuccess()
                }
            }

            // The failure message is not shown to the user here.
            override fun onFailure(msg: String?) {
                view?.cancelDialog()
            }

        })
    }
}
