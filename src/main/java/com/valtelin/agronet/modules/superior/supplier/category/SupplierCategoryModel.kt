/*
 * Fetches supplier categories through ApiService and keeps them in memory, so that repeated
 * requests can be answered without the network. The top list is held in firstCategoryList, and the
 * children of each parent are held in secondCategoryMap, keyed by parent id. Every network
 * request's disposable is handed to addDisposable. On both success and failure, the cache is
 * updated before the caller's listener is called. saveCategoryList writes a list to the database
 * under its parent id.
 */
package com.valtelin.agronet.modules.superior.supplier.category

import androidx.collection.ArrayMap

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.framework.database.DatabaseManager
import com.valtelin.agronet.lib.common.framework.database.extension.saveCategory
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity

class SupplierCategoryModel : BaseModel(), SupplierCategoryContract.Model {

    /**
     * Empty means not loaded yet; an empty or failed response leaves it empty, so the next request
     * goes to the network again.
     */
    private val firstCategoryList: MutableList<CategoryEntity> = ArrayList()
    //一级分类列表

    private val secondCategoryMap = ArrayMap<Long, List<CategoryEntity>?>()
    //二级分类请求集合
    //List<CategoryEntity> = 空：二级分类为空
    //List<CategoryEntity> = null：二级分类加载出错
    /**
     * 请求顶级分类列表
     * @param listener ResponseListener<CategoryEntity>?
     */
    override fun requestTopCategoryList(listener: ApiService.ResponseListener<CategoryEntity>?) {
        // For example, the first call finds the list empty and fetches; after a success with 12
        // entries, later calls pass those 12 back at once as the cached list object itself.
        if (firstCategoryList.isEmpty()) {
            //不存在数据
            val disposable = ApiService.getInstance().getSupplierTopCategoryList(object : ApiService.ResponseListener<CategoryEntity>() {
                override fun onMultiDataSuccess(data: List<CategoryEntity>) {
                    firstCategoryList.run {
                        clear()
                        addAll(data)
                    }
                    listener?.onMultiDataSuccess(data)
                }

                override fun onFailure(msg: String?) {
                    firstCategoryList.clear()
                    listener?.onFailure(msg)
                }
            })

            addDisposable(disposable)
        } else {
            //存在数据
            listener?.onMultiDataSuccess(firstCategoryList)
        }
    }

    /**
     * 请求子分类列表
     * @param categoryId Long
     * @param listener ResponseListener<CategoryEntity>?
     */
    override fun requestChildrenCategoryList(categoryId: Long, listener: ApiService.ResponseListener<CategoryEntity>?) {
        // Only a non-null, non-empty entry is served from the cache; both an empty list and a null
        // left by a failure lead to a new request, so a parent with no children is fetched again
        // on each tap.
        if (secondCategoryMap.get(categoryId) != null && secondCategoryMap.get(categoryId)!!.isNotEmpty()) {
            //不空
            listener?.onMultiDataSuccess(secondCategoryMap.get(categoryId)!!)
        } else {
            //空
            val disposable = ApiService.getInstance().getSupplierChildrenCategoryList(categoryId, object : ApiService.ResponseListener<CategoryEntity>() {
                override fun onMultiDataSuccess(data: List<CategoryEntity>) {
                    secondCategoryMap.put(categoryId, data)
                    listener?.onMultiDataSuccess(data)
                }

                override fun onFailure(msg: String?) {
                    // A null entry marks a failed load for this parent, and the check above treats
                    // it like a missing entry.
                    secondCategoryMap.put(categoryId, null)
                    listener?.onFailure(msg)
                }
            })

            addDisposable(disposable)
        }
    }

    /**
     * 保存分类列表
     * @param parentCategoryId Long
     * @param categoryList List<CategoryEntity>
     */
    override fun saveCategoryList(parentCategoryId: Long, categoryList: List<CategoryEntity>) {
        // The list is spread into varargs; when the caller gives no parent id, the contract's
        // default of -1 is used, as for the top list.
        DatabaseManager.getInstance().saveCategory(parentCategoryId, *categoryList.toTypedArray())
    }
}
