/*
 * Declares the MVP contract for video detail screens. View adds display of the video and of the
 * collection and thumb-up state to the list view, Presenter adds the user actions and a login
 * check, and Model adds requests keyed by dataId.
 */
package com.valtelin.agronet.modules.absvideodetail

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.DataType
import com.valtelin.agronet.lib.common.model.entity.CheckCollectionThumbUpEntity

interface VideoDetailContract {

    interface View<T> : BaseListContract.View<T> {
        fun showVideo(video: VideoEntity)
        fun showCollectionStatus(isCollection: Boolean)
        fun showThumbUpStatus(isThumbUp: Boolean)
    }

    interface Presenter : BaseListContract.Presenter {
        fun collection()
        fun thumbUp()
        /**
         * Returns the login state and calls notLogin only when that state is false.
         */
        fun checkLogin(notLogin: (() -> Unit)?): Boolean
    }

    interface Model<T> : BaseListContract.Model {
        fun requestCollectionThumbUpStatus(dataId: Long, @DataType dataType: String, listener: ApiService.ResponseListener<CheckCollectionThumbUpEntity>?)
        /**
         * The only Model member that AbstractVideoDetailModel does not implement, so each subclass
         * supplies the related-video query; it takes no dataType.
         */
        fun requestOtherVideoList(dataId: Long, page: Int, listener: ApiService.ResponseListener<T>)
        fun collection(dataId: Long, @DataType dataType: String, listener: ApiService.ResponseListener<CheckCollectionThumbUpEntity>?)
        /**
         * The null default lets a caller ignore the result, as the presenter does.
         */
        fun thumbUp(dataId: Long, @DataType dataType: String, listener: ApiService.ResponseListener<Any>? = null)
    }
}
