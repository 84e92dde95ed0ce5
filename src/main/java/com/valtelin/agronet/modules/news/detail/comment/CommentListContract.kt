/*
 * Builds the comment-list contract on top of the shared list contracts. The view also shows a
 * total count, the presenter adds nothing, and the model fetches one page of comments for a news
 * id.
 */
package com.valtelin.agronet.modules.news.detail.comment

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.CommentEntity

/**
 * **描述:** 评论列表契约类。
 *
 */
interface CommentListContract {

    interface View : BaseListContract.View<CommentEntity> {

        /**
         * 刷新评论数量。
         *
         * @param commentCount 评论数量。
         */
        fun refreshCommentCount(commentCount: Int)
    }

    /**
     * Declares no members of its own, so paging comes from BaseListContract.Presenter.
     */
    interface Presenter : BaseListContract.Presenter

    /**
     * Results for a page arrive through the listener as CommentEntity items.
     */
    interface Model : BaseListContract.Model {

        /**
         * 请求评论列表。
         *
         * @param newsId 新闻编号。
         * @param page 页码。
         * @param listener 网络请求监听器。
         */
        fun requestCommentList(newsId: Long, page: Int, listener: ApiService.ResponseListener<CommentEntity>?)
    }
}
