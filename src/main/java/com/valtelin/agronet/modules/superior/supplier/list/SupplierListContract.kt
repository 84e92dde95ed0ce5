/*
 * Declares the view, presenter and model roles for a paged supplier list that can be narrowed by
 * area and by category, with empty strings as the default filter values.
 */
package com.valtelin.agronet.modules.superior.supplier.list

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity

interface SupplierListContract {

    interface View : BaseListContract.View<EnterpriseEntity>

    interface Presenter : BaseListContract.Presenter {

        /**
         * Each call replaces both values, so an omitted argument falls back to empty and clears
         * that criterion.
         */
        fun filter(areaId: String = "", categoryId: String = "")

    }

    interface Model : BaseListContract.Model {

        fun requestSupplierList(page: Int, areaId: String = "", categoryId: String = "",
                                listener: ApiService.ResponseListener<EnterpriseEntity>)
    }
}
