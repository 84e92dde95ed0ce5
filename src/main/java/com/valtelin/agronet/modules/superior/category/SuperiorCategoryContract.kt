/*
 * Declares how the category screen's parts talk to each other. The model fetches top-level and
 * child categories through ApiService listeners and can store a list under a parent id. The view
 * has one show method for each column plus an empty state, and the presenter exposes a single
 * child-list request.
 */
package com.valtelin.agronet.modules.superior.category

import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity

interface SuperiorCategoryContract {

    interface View : BaseContract.View {

        fun showTopCategoryList(categoryList: List<CategoryEntity>)

        fun showChildrenCategoryList(categoryList: List<CategoryEntity>)

        fun showEmptyData()
    }

    interface Model : BaseContract.Model {

        /**
         * parentCategoryId defaults to -1, so calls that leave it out store the list under -1.
         */
        fun saveCategoryList(
            parentCategoryId: Long = -1, categoryList: List<CategoryEntity>
        )
        /**
         * 请求一级分类
         *
         * @param listener ResponseListener
         */
        fun requestTopCategoryList(listener: ApiService.ResponseListener<CategoryEntity>?)

        /**
         * 请求指定分类列表
         *
         * @param categoryId Long
         * @param listener ResponseListener
         */
        fun requestChildrenCategoryList(
            categoryId: Long,
            listener: ApiService.ResponseListener<CategoryEntity>?
        )
    }

    interface Presenter : BaseContract.Presenter {

        /**
         * isHot is true when the tapped top-level row is the first one, because the activity
         * passes position == 0.
         */
        fun requestChildrenCategoryList(categoryId: Long, isHot: Boolean)
    }
}
