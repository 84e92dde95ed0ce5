package com.valtelin.agronet.modules.superior.supplier.category

import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity

/**
 * Contract for the supplier category picker: the left list shows top-level categories, and the
 * right list shows the children of the selected one.
 */
interface SupplierCategoryContract {

    interface View : BaseContract.View {
        /**
         * 显示顶级分类列表
         * @param categoryList List<CategoryEntity>
         */
        fun showTopCategoryList(categoryList: List<CategoryEntity>)
        /**
         * 显示子分类列表
         * @param categoryList List<CategoryEntity>
         */
        fun showChildrenCategoryList(categoryList: List<CategoryEntity>)
        /**
         * 显示空数据
         */
        fun showEmptyData()
    }

    /**
     * Called once automatically for the first top-level category after it loads, and again on each
     * first-level tap.
     */
    interface Presenter : BaseContract.Presenter {
        /**
         * 请求三级分类列表
         * @param categoryId Long
         */
        fun requestChildrenCategoryList(categoryId: Long)
    }

    /**
     * saveCategoryList defaults parentCategoryId to -1, which is how the presenter saves the
     * top-level list.
     */
    interface Model : BaseContract.Model {
        /**
         * 请求顶级分类列表
         * @param listener ResponseListener<CategoryEntity>?
         */
        fun requestTopCategoryList(listener: ApiService.ResponseListener<CategoryEntity>?)
        /**
         * 请求子分类列表
         * @param categoryId Long
         * @param listener ResponseListener<CategoryEntity>?
         */
        fun requestChildrenCategoryList(categoryId: Long, listener: ApiService.ResponseListener<CategoryEntity>?)
        /**
         * 保存分类列表
         * @param parentCategoryId Long
         * @param categoryList List<CategoryEntity>
         */
        fun saveCategoryList(parentCategoryId: Long = -1L, categoryList: List<CategoryEntity>)
    }
}
