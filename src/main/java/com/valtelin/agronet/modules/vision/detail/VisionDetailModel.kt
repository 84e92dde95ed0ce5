/*
 * Supplies the vision endpoints for the shared detail model. One call loads a single item by id,
 * and the other loads a page of related videos for a given id.
 */
package com.valtelin.agronet.modules.vision.detail

import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.modules.absvideodetail.AbstractVideoDetailModel

/**
 * 农技奇观详情Model
 */
class VisionDetailModel : AbstractVideoDetailModel<NewsEntity>(), VisionDetailContract.Model {

    override fun requestVideoDetail(newsId: Long, listener: ApiService.ResponseListener<NewsEntity>) {
        addDisposable(ApiService.instance.getVisionVideoDetail(newsId, listener))
    }

    /**
     * dataId and page are passed unchanged to the related-list endpoint.
     */
    override fun requestOtherVideoList(
        dataId: Long,
        page: Int,
        listener: ApiService.ResponseListener<NewsEntity>
    ) {
        addDisposable(ApiService.instance.getVisionRelationVideoList(dataId, page, listener))
    }

}
