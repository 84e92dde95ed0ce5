/*
 * Fetches one page of comments for a news item from ApiService and passes the returned handle to
 * BaseModel's addDisposable.
 */
package com.valtelin.agronet.modules.news.detail.comment

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.CommentEntity

/**
 * **描述:** 评论列表模型层。
 *
 */
class CommentListModel : BaseModel(), CommentListContract.Model {

    override fun requestCommentList(newsId: Long, page: Int, listener: ApiService.ResponseListener<CommentEntity>?) {
        // ApiService takes page before newsId, the reverse of this method's parameter order.
        addDisposable(ApiService.getInstance().getNewsCommentList(page, newsId, listener))
    }
}
