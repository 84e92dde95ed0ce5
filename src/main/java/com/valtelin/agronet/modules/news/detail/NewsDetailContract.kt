package com.valtelin.agronet.modules.news.detail

import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.CheckCollectionThumbUpEntity
import com.valtelin.agronet.lib.common.model.entity.CommentEntity
import com.valtelin.agronet.lib.common.model.entity.NewsEntity

/**
 * **描述:** 新闻详情契约类。
 *
 */
interface NewsDetailContract {

    /**
     * Callbacks driven by NewsDetailPresenter. After a submitted comment, showCommentCount can run
     * twice: first with the locally incremented count, then with the count fetched from the
     * server. hideCommentCount runs only when fetching the count fails.
     */
    interface View : com.valtelin.agronet.lib.common.base.contract.BaseWebContract.View {

        /**
         * 请求新闻详情回调。
         *
         * @param news 新闻详情数据。
         */
        fun requestNewsDetailCallback(news: NewsEntity)

        /**
         * 显示评论个数。
         *
         * @param count 评论个数。
         */
        fun showCommentCount(count: Int)

        /**
         * 隐藏评论个数。
         */
        fun hideCommentCount()

        /**
         * 显示收藏状态。
         *
         * @param isCollection 是否已经收藏。
         */
        fun showCollectionStatus(isCollection: Boolean)

        /**
         * 显示点赞状态。
         *
         * @param isThumbUp 是否已经点赞。
         */
        fun showThumbUpStatus(isThumbUp: Boolean)

        /**
         * 新闻提交评论成功。
         */
        fun submitCommentSuccess()
    }

    /**
     * refresh starts three separate requests (detail, comment count, collection/thumb-up status),
     * so their callbacks can reach the view in any order.
     */
    interface Presenter : com.valtelin.agronet.lib.common.base.contract.BaseWebContract.Presenter {

        /**
         * 提交评论。
         *
         * @param content 评论内容。
         */
        fun submitComment(content: String)

        /**
         * 收藏。
         */
        fun collection()

        /**
         * 点赞。
         */
        fun thumbUp()

        /**
         * 检查登录状态。
         *
         * @param notLogin 未登录回调（如果未登录的情况下，可以传入此参数）。
         *
         * @return 是否已经登录（true：已登录，false：未登录）。
         */
        fun checkLogin(notLogin: (() -> Unit)?): Boolean
    }

    /**
     * Listeners are nullable. NewsDetailPresenter.thumbUp passes null, so the presenter never
     * observes the result of that request.
     */
    interface Model : com.valtelin.agronet.lib.common.base.contract.BaseWebContract.Model {

        /**
         * 提交评论。
         *
         * @param newsId 新闻编号。
         * @param content 评论内容。
         * @param listener 网络请求监听器。
         */
        fun submitComment(newsId: Long, content: String, listener: ApiService.ResponseListener<Any>?)

        /**
         * 请求用户收藏点赞状态。
         *
         * @param newsId 新闻编号。
         * @param listener 网络请求监听器。
         */
        fun requestCollectionThumbUpStatus(newsId: Long,
                                           listener: ApiService.ResponseListener<CheckCollectionThumbUpEntity>?)

        /**
         * 请求新闻详情。
         *
         * @param newsId 新闻编号。
         * @param listener 网络请求监听器。
         */
        fun requestNewsDetail(newsId: Long, listener: ApiService.ResponseListener<NewsEntity>?)

        /**
         * 请求评论个数。
         *
         * @param newsId 新闻编号。
         * @param listener 网络请求监听器。
         */
        fun requestCommentCount(newsId: Long, listener: ApiService.ResponseListener<CommentEntity>?)

        /**
         * 收藏。
         *
         * @param newsId 收藏Id。
         * @param listener 网络请求监听器。
         */
        fun collection(newsId: Long, listener: ApiService.ResponseListener<CheckCollectionThumbUpEntity>?)

        /**
         * 点赞。
         *
         * @param newsId 要点赞数据Id。
         * @param listener 网络请求监听器。
         */
        fun thumbUp(newsId: Long, listener: ApiService.ResponseListener<Any>?)
    }
}
