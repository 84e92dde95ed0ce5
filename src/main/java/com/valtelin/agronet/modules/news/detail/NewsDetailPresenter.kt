/*
 * Runs the news detail screen for one news id. refresh starts three independent requests through
 * NewsDetailModel: the detail, the comment count, and the collection and thumb-up status. Each
 * result is pushed to the view. Every callback first checks that the view is still attached.
 * commentCount is the only mutable state: it is set from the server count and raised locally after
 * a comment is submitted. None of the action methods call checkLogin themselves.
 */
package com.valtelin.agronet.modules.news.detail

import com.valtelin.agronet.lib.common.base.presenter.BaseWebPresenter
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.CheckCollectionThumbUpEntity
import com.valtelin.agronet.lib.common.model.entity.CommentEntity
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.lib.common.toast

/**
 * **描述:** 新闻详情业务逻辑层。
 *
 */
class NewsDetailPresenter(view: NewsDetailContract.View,
                          /**
                           * 新闻编号。
                           */
                          private val newsId: Long) : BaseWebPresenter<NewsDetailContract.View, NewsDetailContract.Model>(
        view, NewsDetailModel()), NewsDetailContract.Presenter {

    /**
     * 评论个数。
     */
    private var commentCount: Int = 0

    /**
     * The three requests are not chained, so their callbacks can arrive in any order. Each one
     * updates a different part of the view.
     */
    override fun refresh() {
        requestNewsDetail()
        requestCommentCount()
        requestCollectionThumbUpStatus()
    }

    /**
     * 请求新闻详情。
     */
    private fun requestNewsDetail() {
        model?.requestNewsDetail(newsId, object : ApiService.ResponseListener<NewsEntity>() {
            override fun onSingleDataSuccess(data: NewsEntity?) {
                view?.run {
                    data?.apply {
                        requestNewsDetailCallback(this)
                    }
                }
            }

            // A failed detail request is ignored, so the view keeps whatever it showed before.
            override fun onFailure(msg: String?) {
            }
        })
    }

    /**
     * 请求新收藏点赞状态。
     */
    private fun requestCollectionThumbUpStatus() {
        model?.requestCollectionThumbUpStatus(newsId, object : ApiService.ResponseListener<CheckCollectionThumbUpEntity>() {
            override fun onSingleDataSuccess(data: CheckCollectionThumbUpEntity?) {
                // A null success payload changes nothing, while onFailure below resets both states
                // to false.
                data?.run {
                    showCollectionStatus(isCollection())
                    showThumbUpStatus(isThumbUp())
                }
            }

            override fun onFailure(msg: String?) {
                showCollectionStatus(false)
                showThumbUpStatus(false)
            }

            // Inside run the view is the innermost receiver, so this calls
            // View.showCollectionStatus rather than recursing into this helper.
            private fun showCollectionStatus(isCollection: Boolean) {
                view?.run {
                    showCollectionStatus(isCollection)
                }
            }

            private fun showThumbUpStatus(isThumbUp: Boolean) {
                view?.run {
                    showThumbUpStatus(isThumbUp)
                }
            }
        })
    }

    /**
     * 请求评论个数。
     */
    private fun requestCommentCount() {
        model?.requestCommentCount(newsId, object : ApiService.ResponseListener<CommentEntity>() {
            override fun onSingleDataSuccess(data: CommentEntity?) {
                data?.run {
                    view?.run {
                        // The qualified this sends the assignment to the presenter's field, so
                        // submitComment can later increment it.
                        this@NewsDetailPresenter.commentCount = data.commentCount
                        showCommentCount(commentCount)
                    }
                }
            }

            // On failure the count is hidden, and the stored commentCount keeps its last value.
            override fun onFailure(msg: String?) {
                view?.run {
                    hideCommentCount()
                }
            }
        })
    }

    override fun submitComment(content: String) {
        view?.run {
            // The dialog opens before the request is sent, and both outcomes below close it.
            showDialog("提交中")
        }
        model?.submitComment(newsId, content, object : ApiService.ResponseListener<Any>() {
            override fun onSingleDataSuccess(data: Any?) {
                view?.also {
                    it.cancelDialog()
                    it.submitCommentSuccess()
                    // The count is raised before the server answers, for example a stored 5 shows
                    // as 6. The increment only happens while a view is attached.
                    it.showCommentCount(++commentCount)
                }
                // The count is fetched again whether or not a view is attached, and the server
                // value then replaces the local guess.
                requestCommentCount()
            }

            // On failure the dialog is only closed, and msg is not shown.
            override fun onFailure(msg: String?) {
                view?.run {
                    cancelDialog()
                }
            }
        })
    }

    override fun collection() {
        model?.collection(newsId, object : ApiService.ResponseListener<CheckCollectionThumbUpEntity>() {
            override fun onSingleDataSuccess(data: CheckCollectionThumbUpEntity?) {
                data?.apply {
                    // The toast appears only when the response reports the item as collected. The
                    // view's collection status is not updated here.
                    if (isCollection()) {
                        toast("收藏成功")
                    }
                }
            }

            override fun onFailure(msg: String?) {
            }
        })
    }

    override fun thumbUp() {
        model?.thumbUp(newsId, null)
    }

    /**
     * The callback runs only in the logged-out case, before false is returned.
     */
    override fun checkLogin(notLogin: (() -> Unit)?): Boolean {
        return if (UserModel.isUserLogin()) {
            true
        } else {
            notLogin?.invoke()
            false
        }
    }
}
