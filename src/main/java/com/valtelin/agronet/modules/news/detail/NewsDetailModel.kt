/*
 * Each method forwards one news-detail request to the shared ApiService instance and passes the
 * returned handle to BaseModel's addDisposable. The model keeps no state, and results reach the
 * presenter only through the listener it passes in.
 */
package com.valtelin.agronet.modules.news.detail

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.CheckCollectionThumbUpEntity
import com.valtelin.agronet.lib.common.model.entity.CommentEntity
import com.valtelin.agronet.lib.common.model.entity.NewsEntity

/**
 * **描述:** 新闻详情模型层。
 *
 */
class NewsDetailModel : BaseModel(), NewsDetailContract.Model {

    override fun submitComment(newsId: Long, content: String, listener: ApiService.ResponseListener<Any>?) {
        addDisposable(ApiService.getInstance().submitNewsComment(newsId, content, listener))
    }

    override fun requestCollectionThumbUpStatus(newsId: Long,
                                                listener: ApiService.ResponseListener<CheckCollectionThumbUpEntity>?) {
        // The same constant "1" is passed to the status check, collection and thumb-up calls, next
        // to the news id.
        addDisposable(ApiService.getInstance().checkCollectionThumbUp(newsId, "1", listener))
    }

    override fun requestNewsDetail(newsId: Long, listener: ApiService.ResponseListener<NewsEntity>?) {
        addDisposable(ApiService.getInstance().getNewsDetail(newsId, listener))
    }

    override fun requestCommentCount(newsId: Long, listener: ApiService.ResponseListener<CommentEntity>?) {
        addDisposable(ApiService.getInstance().getNewsCommentCount(newsId, listener))
    }

    override fun collection(newsId: Long, listener: ApiService.ResponseListener<CheckCollectionThumbUpEntity>?) {
        addDisposable(ApiService.getInstance().collectionData(newsId, "1", listener))
    }

    /**
     * The presenter calls this with a null listener, so nothing on its side handles the thumb-up
     * result.
     */
    override fun thumbUp(newsId: Long, listener: ApiService.ResponseListener<Any>?) {
        addDisposable(ApiService.getInstance().thumbUpData(newsId, "1", listener))
    }
}
