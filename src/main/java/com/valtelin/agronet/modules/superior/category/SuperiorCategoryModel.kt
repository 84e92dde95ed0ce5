/*
 * Caches superior category lists in memory and fetches them through ApiService only when the cache
 * holds nothing usable. Top-level categories live in one list, and child lists are keyed by parent
 * category ID. Each request either answers the listener at once from the cache, or registers the
 * network call with addDisposable and fills the cache in its callback before passing the result
 * on.
 */
package com.valtelin.agronet.modules.superior.category

import androidx.collection.ArrayMap

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.framework.database.DatabaseManager
import com.valtelin.agronet.lib.common.framework.database.extension.saveCategory
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity

class SuperiorCategoryModel : BaseModel(), SuperiorCategoryContract.Model {
    private val firstCategoryList = mutableListOf<CategoryEntity>()

    /**
     * key:父分类ID
     * value:子分类列表
     */
    private val secondCategoryMap = ArrayMap<Long, List<CategoryEntity>?>()

    override fun requestTopCategoryList(listener: ApiService.ResponseListener<CategoryEntity>?) {
        // An empty cache means nothing was fetched yet, the last fetch failed, or the server
        // returned an empty list. In each case a new request is made, so an empty server response
        // is fetched again on every call.
        if (firstCategoryList.isEmpty()) {
            addDisposable(ApiService.instance.getSuperiorTopCategoryList(object : ApiService.ResponseListener<CategoryEntity>() {
                override fun onMultiDataSuccess(data: List<CategoryEntity>) {
                    firstCategoryList.clear()
                    firstCategoryList.addAll(data)
                    listener?.onMultiDataSuccess(data)
                }

                // On failure the cache is emptied and the caller's listener is told of the failure.
                override fun onFailure(msg: String?) {
                    firstCategoryList.clear()
                    listener?.onFailure(msg)
                }
            }))
        } else {
            listener?.onMultiDataSuccess(firstCategoryList)
        }
    }

    override fun requestChildrenCategoryList(categoryId: Long, listener: ApiService.ResponseListener<CategoryEntity>?) {
        // Only a non-null, non-empty cached list is served. A missing key, a null left by a
        // failure, or an empty list all lead to a new request.
        if (secondCategoryMap[categoryId] != null && secondCategoryMap[categoryId]?.isEmpty() == false) {
            listener?.onMultiDataSuccess(secondCategoryMap[categoryId]!!)
            return
        }
        addDisposable(ApiService.instance.getSuperiorChildrenCategoryList(categoryId, object : ApiService.ResponseListener<CategoryEntity>() {
            override fun onMultiDataSuccess(data: List<CategoryEntity>) {
                secondCategoryMap.put(categoryId, data)
                listener?.onMultiDataSuccess(data)
            }

            override fun onFailure(msg: String?) {
                // Storing null instead of removing the key still forces a refetch next time,
                // because the check above treats null like a missing entry.
                secondCategoryMap[categoryId] = null
                listener?.onFailure(msg)
            }
        }))
    }

    override fun saveCategoryList(parentCategoryId: Long, categoryList: List<CategoryEntity>) {
        // Spreads the list into the vararg of saveCategory, so each entity is saved under the
        // given parent ID.
        DatabaseManager.instance.saveCategory(parentCategoryId, *categoryList.toTypedArray())
    }
}
