/*
 * Issues the supplier page request with the page number and both filter ids, and passes the value
 * returned by the API call to addDisposable.
 */
package com.valtelin.agronet.modules.superior.supplier.list

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity

class SupplierListModel : BaseModel(), SupplierListContract.Model {

	override fun requestSupplierList(page: Int, areaId: String, categoryId: String,
									 listener: ApiService.ResponseListener<EnterpriseEntity>) {
		addDisposable(ApiService.getInstance().getSupplierList(page, areaId, categoryId, listener))
	}
}
