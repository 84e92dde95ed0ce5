/*
 * Loads comment pages for one news id. paging asks CommentListModel for a page, reports the
 * server's total row count to the view, and then hands the page to BaseListPresenter's
 * pagingSuccess or pagingFailure.
 */
package com.valtelin.agronet.modules.news.detail.comment

import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.CommentEntity

/**
 * **描述:** 评论列表业务逻辑层。
 *
 */
class CommentListPresenter(view: CommentListContract.View,
                           /**
                            * 新闻编号。
                            */
                           private val newsId: Long) : BaseListPresenter<CommentEntity, CommentListContract.View,
        CommentListContract.Model>(view, CommentListModel()), CommentListContract.Presenter {

    override fun paging(page: Int) {
        model?.requestCommentList(newsId, page, object : ApiService.ResponseListener<CommentEntity>() {
            override fun onPagingDataSuccess(data: ListEntity<CommentEntity>?) {
                view?.run {
                    // A null page reports 0, so the title and the posted event both show zero
                    // comments. The total is pushed for every page, not just the first.
                    refreshCommentCount(data?.totalRow ?: 0)
                }
                // This runs even when the view is gone or data is null, so the base class receives
                // every result.
                pagingSuccess(data)
            }

            override fun onFailure(msg: String?) {
                // On failure the count shown earlier stays as it was.
                pagingFailure()
            }
        })
    }
}
