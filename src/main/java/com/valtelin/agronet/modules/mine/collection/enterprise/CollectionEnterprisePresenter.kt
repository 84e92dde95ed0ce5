/*
 * Loads, pages and deletes the user's collected enterprises. Requests go through
 * CollectionEnterpriseModel, and their results are handed to BaseListPresenter's pagingSuccess or
 * pagingFailure. The last keyword is kept so that later pages repeat the same search.
 */
package com.valtelin.agronet.modules.mine.collection.enterprise

import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity

class CollectionEnterprisePresenter(view: CollectionEnterpriseContract.View)
    : BaseListPresenter<EnterpriseEntity,CollectionEnterpriseContract.View,CollectionEnterpriseContract.Model>(view, CollectionEnterpriseModel())
    , CollectionEnterpriseContract.Presenter {

    /**
     * Written on every load and read by paging; it stays null until the first load.
     */
    private var currentKeyword: String? = null

    override fun getEnterpriseCollection(keyword: String?, page: Int) {
        currentKeyword = keyword
        model?.getEnterpriseCollection(keyword, page, object : ApiService.ResponseListener<EnterpriseEntity>() {
            override fun onPagingDataSuccess(data: ListEntity<EnterpriseEntity>?) {
                pagingSuccess(data)
            }

            override fun onFailure(msg: String?) {
                pagingFailure()
            }
        })
    }

    /**
     * Re-runs the query for the requested page with the stored keyword, so after a search for
     * "farm" a request for page 2 still filters by "farm".
     */
    override fun paging(page: Int) {
        getEnterpriseCollection(currentKeyword, page)
    }

    override fun deleteEnterpriseCollection(videos: List<EnterpriseEntity>) {
        // Without this return an empty list would build no comma, and substring below would be
        // given -1 from lastIndexOf.
        if (videos.isEmpty())
            return

        view?.showDialog("删除中")

        val builder = StringBuilder()
        for (entity in videos){
            builder.append(entity.organizationId.toString())
            builder.append(",")
        }
        // Drops the trailing comma, so ids 12 and 40 go from "12,40," to "12,40".
        val ids = builder.substring(0, builder.lastIndexOf(","))
        model?.deleteEnterpriseCollection(ids, object : ApiService.ResponseListener<Any>() {
            override fun onSingleDataSuccess(data: Any?) {
                view?.run {
                    cancelDialog()
                    deleteSuccess()
                }
            }

            override fun onFailure(msg: String?) {
                view?.cancelDialog()
            }
        })
    }

}
