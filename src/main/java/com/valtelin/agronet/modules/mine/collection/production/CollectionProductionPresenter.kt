/*
 * Loads pages of collected productions and deletes selected ones. Results from the model's
 * callbacks go either to the list base class or to the view. Paging reuses the last keyword, so
 * later pages keep the search filter.
 */
package com.valtelin.agronet.modules.mine.collection.production

import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity

class CollectionProductionPresenter(view: CollectionProductionContract.View) : BaseListPresenter<ProductionEntity, CollectionProductionContract.View, CollectionProductionContract.Model>(view, CollectionProductionModel()), CollectionProductionContract.Presenter {

    /**
     * Set by every load so that paging can repeat the same search; it starts empty.
     */
    private var lastKeyword: String = ""

    override fun paging(page: Int) {
        getProductionCollection(lastKeyword, page)
    }

    override fun getProductionCollection(keyword: String, page: Int) {
        lastKeyword = keyword
        model?.getProductionCollection(keyword, page, object : ApiService.ResponseListener<ProductionEntity>() {
            override fun onPagingDataSuccess(data: ListEntity<ProductionEntity>?) {
                pagingSuccess(data)
            }

            override fun onFailure(msg: String?) {
                pagingFailure()
            }
        })
    }


    override fun deleteProductionCollection(videos: List<ProductionEntity>) {
        // This guard is required because with no items the builder has no comma, so lastIndexOf
        // returns -1 and substring would throw.
        if (videos.isEmpty()) {
            return
        }

        view?.showDialog("删除中")

        val builder = StringBuilder()
        videos.forEach {
            builder.append(it.productId).append(",")
        }
        // Drops the trailing comma; for example, ids 5 and 9 build "5,9," and send "5,9".
        val ids = builder.substring(0, builder.lastIndexOf(","))
        model?.deleteProductionCollection(ids, object : ApiService.ResponseListener<Any>() {
            override fun onSingleDataSuccess(data: Any?) {
                view?.apply {
                    cancelDialog()
                    deleteSuccess()
                }
            }

            // On failure only the dialog is closed, so deleteSuccess is not called.
            override fun onFailure(msg: String?) {
                view?.cancelDialog()
            }
        })
    }
}
