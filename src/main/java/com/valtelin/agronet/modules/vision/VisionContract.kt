/*
 * Declares the view, presenter and model roles for the vision news list on top of the shared list
 * contract; only the model adds a method of its own, a paged fetch.
 */
package com.valtelin.agronet.modules.vision

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.NewsEntity

/**
 * 农技奇观声明类
 */
interface VisionContract {

    interface View : BaseListContract.View<NewsEntity>

    interface Presenter : BaseListContract.Presenter

    interface Model : BaseListContract.Model {

        /**
         * 获取农技奇观列表
         *
         * @param page
         * @param listener
         */
        fun requestVisionList(page: Int, listener: ApiService.ResponseListener<NewsEntity>)

    }

}
