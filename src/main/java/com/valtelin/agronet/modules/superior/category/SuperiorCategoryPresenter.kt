/*
 * Connects the category view to SuperiorCategoryModel. On start it loads the top categories, saves
 * them and shows them, then loads the children of the first one as the hot list.
 * requestChildrenCategoryList saves each child list and shows either the list or an empty state.
 */
package com.valtelin.agronet.modules.superior.category

import com.valtelin.agronet.lib.common.base.presenter.BasePresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity

class SuperiorCategoryPresenter(view: SuperiorCategoryContract.View) : BasePresenter<SuperiorCategoryContract.View, SuperiorCategoryContract.Model>(view, SuperiorCategoryModel()), SuperiorCategoryContract.Presenter {

    override fun onStart() {
        super.onStart()
        model?.requestTopCategoryList(object : ApiService.ResponseListener<CategoryEntity>() {
            override fun onMultiDataSuccess(data: List<CategoryEntity>) {
                model?.saveCategoryList(categoryList = data)
                view?.showTopCategoryList(data)
                if (data.isNotEmpty()) {
                    // Only the first top category gets its children loaded automatically, and they
                    // are loaded with isHot set to true.
                    requestChildrenCategoryList(data[0].categoryId, true)
                }
            }

            override fun onFailure(msg: String?) {
            }
        })
    }

    override fun requestChildrenCategoryList(categoryId: Long, isHot: Boolean) {
        model?.requestChildrenCategoryList(categoryId, object : ApiService.ResponseListener<CategoryEntity>() {
            override fun onMultiDataSuccess(data: List<CategoryEntity>) {
                model?.saveCategoryList(categoryId, data)
                if (data.isEmpty()) {
                    view?.showEmptyData()
                } else {
                    // Sets itemType to 0 on the entities in place: on every item when isHot is
                    // true, and only on the first item otherwise. For example, three children with
                    // isHot false change only index 0. The model hands out the same list it
                    // caches, so this change also reaches the cached entities.
                    var categoryList = data.mapIndexed { index, entity ->
                        if (isHot || index == 0)
                            entity.itemType = 0
                        entity
                    }
                    view?.showChildrenCategoryList(categoryList)
                }
            }

            override fun onFailure(msg: String?) {

            }
        })
    }
}
