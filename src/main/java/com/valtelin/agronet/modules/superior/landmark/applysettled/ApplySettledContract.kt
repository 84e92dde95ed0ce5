/*
 * Contract linking the settled-application screen's view, presenter and model: the view gathers
 * seven strings, the presenter passes them on to the model together with a listener, and the view
 * learns of success only through submitSuccess.
 */
package com.valtelin.agronet.modules.superior.landmark.applysettled

import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.http.ApiService

interface ApplySettledContract {

    interface View : BaseContract.View {

        fun submitSuccess()
    }

    interface Model : BaseContract.Model {

        fun submitSettledProfile(name: String, enterpriseName: String, areaId: String, telephone: String,
                                 contactPhone: String, brands: String, mainProducts: String,
                                 listener: ApiService.ResponseListener<Any>)
    }

    interface Presenter : BaseContract.Presenter {

        fun submitSettledProfile(name: String, enterpriseName: String, areaId: String, telephone: String,
                                 contactPhone: String, brands: String, mainProducts: String)
    }
}
