/*
 * Drives list paging for the vision screen. Each page request goes to VisionModel, and its
 * listener sends paged data to pagingSuccess and any failure to pagingFailure, dropping the error
 * message.
 */
package com.valtelin.agronet.modules.vision

import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.NewsEntity

/**
 * 农技奇观Presenter
 */
class VisionPresenter(view: VisionContract.View) :
    BaseListPresenter<NewsEntity, VisionContract.View, VisionContract.Model>(view, VisionModel()), VisionContract.Presenter {

    override fun paging(page: Int) {
        // Because model is nullable, no request is made while it is null.
        model?.requestVisionList(page, object : ApiService.ResponseListener<NewsEntity>() {
            override fun onPagingDataSuccess(data: ListEntity<NewsEntity>?) {
                pagingSuccess(data)
            }

            override fun onFailure(msg: String?) {
                pagingFailure()
            }
        })
    }

}
