/*
 * Drives the video detail screen from a fixed dataId and dataType, which are sent with every model
 * call. refresh asks the subclass for the video detail, fetches collection and thumb-up status,
 * then runs the base list refresh. Results come back through ApiService.ResponseListener callbacks
 * that forward to the view, which may be null.
 */
package com.valtelin.agronet.modules.absvideodetail

import com.valtelin.agronet.lib.common.toast
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.DataType
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.CheckCollectionThumbUpEntity

abstract class AbstractVideoDetailPresenter<T, V : VideoDetailContract.View<T>, M : VideoDetailContract.Model<T>>(
    view: V, private val dataId: Long, @DataType private val dataType: String, model: M? = null
) : BaseListPresenter<T, V, M>(view, model), VideoDetailContract.Presenter {

    override fun refresh() {
        requestVideoDetail()
        requestCollectionThumbUpStatus()
        super.refresh()
    }

    /**
     * 请求视频详情
     */
    abstract fun requestVideoDetail()

    /**
     * 请求视频收藏和点赞的状态
     */
    private fun requestCollectionThumbUpStatus() {
        model?.requestCollectionThumbUpStatus(dataId, dataType, object : ApiService.ResponseListener<CheckCollectionThumbUpEntity>() {
            override fun onSingleDataSuccess(data: CheckCollectionThumbUpEntity?) {
                // Null data leaves both indicators unchanged.
                data?.let {
                    showCollectionStatus(it.isCollection())
                    showThumbUpStatus(it.isThumbUp())
                }
            }

            override fun onFailure(msg: String?) {
                // On any failure both indicators are shown as not set.
                showCollectionStatus(false)
                showThumbUpStatus(false)
            }

            private fun showCollectionStatus(isCollection: Boolean) {
                view?.showCollectionStatus(isCollection)
            }

            private fun showThumbUpStatus(isThumbUp: Boolean) {
                view?.showThumbUpStatus(isThumbUp)
            }
        })
    }

    override fun paging(page: Int) {
        // The page is passed on unchanged; success hands the ListEntity to pagingSuccess and any
        // failure calls pagingFailure.
        model?.requestOtherVideoList(dataId, page, object : ApiService.ResponseListener<T>() {
            override fun onPagingDataSuccess(data: ListEntity<T>?) {
                pagingSuccess(data)
            }

            override fun onFailure(msg: String?) {
                pagingFailure()
            }
        })
    }

    override fun collection() {
        model?.collection(dataId, dataType, object : ApiService.ResponseListener<CheckCollectionThumbUpEntity>() {
            override fun onSingleDataSuccess(data: CheckCollectionThumbUpEntity?) {
                // The toast appears only when the response says the item is now collected; null
                // data, a false flag and failures show nothing.
                if (data?.isCollection() == true) {
                    toast("收藏成功")
                }
            }

            override fun onFailure(msg: String?) {

            }
        })
    }

    override fun thumbUp() {
        // No listener is passed, so neither the result nor a failure reaches the view.
        model?.thumbUp(dataId, dataType)
    }

    override fun checkLogin(notLogin: (() -> Unit)?): Boolean {
        // The callback runs only when no user is logged in.
        return if (UserModel.isUserLogin()) {
            true
        } else {
            notLogin?.invoke()
            false
        }
    }
}
