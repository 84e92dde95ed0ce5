/*
 * Keeps the current sort state, a price flag and a location string, and sends it with every page
 * request. Each refresh also asks for the category header. A change to either sort value is stored
 * and then loads page one again. Page results go to pagingSuccess, and failures go to
 * pagingFailure.
 */
package com.valtelin.agronet.modules.superior.agriculture.category

import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.lib.common.preference.Profile

class AgricultureCategoryPresenter(view: AgricultureCategoryContract.View) :
    BaseListPresenter<ProductionEntity, AgricultureCategoryContract.View, AgricultureCategoryContract.Model>(view, AgricultureCategoryModel()), AgricultureCategoryContract.Presenter {

    override fun refresh() {
        // The category header is requested on every refresh, before the base refresh runs. Its
        // data updates only the header, never the product list.
        model?.requestTopCategoryList(object : ApiService.ResponseListener<CategoryEntity>() {
            override fun onMultiDataSuccess(data: List<CategoryEntity>) {
                view?.showTopCategory(data)
            }

            override fun onFailure(msg: String?) {
                //顶部分类失败，不影响
            }
        })
        super.refresh()
    }

    override fun paging(page: Int) {
        // The sort fields are read when the request is made, so a new sort setting applies to
        // every page loaded after it.
        model?.requestAgricultureHotRecommendList(page, priceSort, lonlatStr, object : ApiService.ResponseListener<ProductionEntity>(){
            override fun onPagingDataSuccess(data: ListEntity<ProductionEntity>?) {
                pagingSuccess(data)
            }

            override fun onFailure(msg: String?) {
                pagingFailure()
            }
        })
    }
    /**
     * 请求数据时排序标识
     */
    private var priceSort  = 0
    /**
     * An empty string sends no location; it is filled from Profile.lonlatStr only while nearby
     * sorting is on.
     */
    private var lonlatStr = ""
    /**
     * The price flag and the location are kept independently. For example, priceSort(1) followed
     * by lonlatSort(true) requests page 1 with flag 1 together with the stored coordinates.
     */
    override fun priceSort(@IApi.SortType sort: Int) {
        priceSort = sort
        paging(1)
    }

    override fun lonlatSort(sort : Boolean) {
        lonlatStr = if (sort) Profile.lonlatStr else "" //附近的传入经纬度
        paging(1)
    }
}
