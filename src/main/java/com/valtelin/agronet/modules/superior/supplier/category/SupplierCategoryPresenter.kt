/*
 * Connects the category dialog to a SupplierCategoryModel that it creates itself. onStart loads
 * the top list and then the children of its first entry, and requestChildrenCategoryList loads the
 * children of a tapped parent. Every successful list, whether cached or fetched, is saved to the
 * database before the view shows it.
 */
package com.valtelin.agronet.modules.superior.supplier.category

import com.valtelin.agronet.lib.common.base.presenter.BasePresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity

class SupplierCategoryPresenter(
        view: SupplierCategoryContract.View
) : BasePresenter<SupplierCategoryContract.View, SupplierCategoryContract.Model>(view, SupplierCategoryModel())
        , SupplierCategoryContract.Presenter {

    /**
     * 当第一次显示 Fragment 的时候回调
     */
    override fun onStart() {
        super.onStart()
        model?.requestTopCategoryList(object : ApiService.ResponseListener<CategoryEntity>() {
            override fun onMultiDataSuccess(data: List<CategoryEntity>) {
                // No parent id is given, so the top list is saved under the contract's default of
                // -1.
                model?.saveCategoryList(categoryList = data)

                view?.showTopCategoryList(data)
                // For a result such as [A, B], the children of A are loaded next, so the second
                // list starts filled; an empty result skips this step.
                if (data.isNotEmpty()) {
                    requestChildrenCategoryList(data[0].categoryId)
                }
            }

            override fun onFailure(msg: String?) {

            }
        })
    }

    /**
     * 请求三级分类列表
     */
    override fun requestChildrenCategoryList(categoryId: Long) {
        model?.requestChildrenCategoryList(categoryId, object : ApiService.ResponseListener<CategoryEntity>() {
            override fun onMultiDataSuccess(data: List<CategoryEntity>) {
                model?.saveCategoryList(categoryId, data)

                // An empty child list switches the second list to its empty view.
                if (data.isEmpty()) {
                    view?.showEmptyData()
                } else {
                    view?.showChildrenCategoryList(data)
                }
            }

            override fun onFailure(msg: String?) {

            }
        })
    }
}
