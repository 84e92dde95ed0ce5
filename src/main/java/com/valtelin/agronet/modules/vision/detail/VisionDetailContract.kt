/*
 * Declares the vision detail roles on top of the shared video detail contract; the model adds a
 * request that loads one item by its news id.
 */
package com.valtelin.agronet.modules.vision.detail

import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.modules.absvideodetail.VideoDetailContract

/**
 * 农技奇观详情声明类
 */
interface VisionDetailContract {

    interface View : VideoDetailContract.View<NewsEntity>

    interface Presenter : VideoDetailContract.Presenter

    interface Model : VideoDetailContract.Model<NewsEntity> {

        /**
         * 获取视频详情
         *
         * @param newsId
         * @param listener
         */
        fun requestVideoDetail(newsId: Long, listener: ApiService.ResponseListener<NewsEntity>)

    }

}
