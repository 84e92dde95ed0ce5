/*
 * Keeps the current area and category filter and sends both with every page request. Success
 * results go to pagingSuccess and failures to pagingFailure. filter replaces both values and then
 * calls refresh.
 */
package com.valtelin.agronet.modules.superior.supplier.list

import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity

class SupplierListPresenter(view: SupplierListContract.View)
	: BaseListPresenter<EnterpriseEntity, SupplierListContract.View, SupplierListContract.Model>(view, SupplierListModel()), SupplierListContract.Presenter {

	/**
	 * Both start empty, matching the contract's default filter values.
	 */
	private var areaId = ""
	private var categoryId = ""

	override fun paging(page: Int) {
		model?.requestSupplierList(page, areaId, categoryId, object : ApiService.ResponseListener<EnterpriseEntity>() {

			override fun onPagingDataSuccess(data: ListEntity<EnterpriseEntity>?) {
				pagingSuccess(data)
			}

			// The failure message is discarded; only pagingFailure is called.
			override fun onFailure(msg: String?) {
				pagingFailure()
			}
		})
	}

	override fun filter(areaId: String, categoryId: String) {
		// Both fields are set before refresh(), so any paging call that refresh triggers reads the
		// new values.
		this.areaId = areaId
		this.categoryId = categoryId

		refresh()
	}
}
