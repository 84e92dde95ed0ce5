/*
 * Loads pages of collected videos and deletes selected ones, sending the model's callbacks to the
 * list base class or to the view. The last keyword is kept so that paging repeats the current
 * search.
 */
package com.valtelin.agronet.modules.mine.collection.video

import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.NewsEntity

class CollectionVideoPresenter(view: CollectionVideoContract.View) : BaseListPresenter<NewsEntity, CollectionVideoContract.View, CollectionVideoContract.Model>(view, CollectionVideoModel()), CollectionVideoContract.Presenter {

    private var lastKeyword: String = ""

    override fun paging(page: Int) {
        getVideoCollection(lastKeyword, page)
    }

    override fun getVideoCollection(keyword: String, page: Int) {
        lastKeyword = keyword
        model?.getVideoCollection(keyword, page, object : ApiService.ResponseListener<NewsEntity>() {
            override fun onPagingDataSuccess(data: ListEntity<NewsEntity>?) {
                pagingSuccess(data)
            }

            override fun onFailure(msg: String?) {
                pagingFailure()
            }
        })
    }

    override fun deleteVideoCollection(videos: List<NewsEntity>) {
        // The guard matters because an empty builder has no comma, so lastIndexOf gives -1 and
        // substring would throw.
        if (videos.isEmpty()) return

        view?.showDialog("删除中")

        val builder = StringBuilder()
        videos.forEach {
            builder.append(it.newsId.toString()).append(",")
        }
        // Trims the trailing comma; for example, ids 3, 4 and 8 build "3,4,8," and send "3,4,8".
        val ids = builder.substring(0, builder.lastIndexOf(","))
        model?.deleteVideoCollection(ids, object : ApiService.ResponseListener<Any>() {
            override fun onSingleDataSuccess(data: Any?) {
                view?.apply {
                    cancelDialog()
                    deleteSuccess()
                }
            }

            // A failed delete only closes the dialog, and deleteSuccess is not reported.
            override fun onFailure(msg: String?) {
                view?.cancelDialog()
            }
        })
    }
}
