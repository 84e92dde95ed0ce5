/*
 * Issues the enterprise video requests through the shared ApiService instance. The handle returned
 * by each call is passed to the base model's addDisposable.
 */
package com.valtelin.agronet.modules.superior.landmark.venue.enterprise.video

import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.modules.absvideodetail.AbstractVideoDetailModel

/**
 * 企业视频Model
 */
class EnterpriseVideoModel : AbstractVideoDetailModel<EnterpriseEntity>(), EnterpriseVideoContract.Model {

    override fun requestVideoDetail(organizationId: Long, listener: ApiService.ResponseListener<EnterpriseEntity>) {
        // The video detail comes from the landmark enterprise detail endpoint.
        addDisposable(ApiService.instance.getLandmarkEnterpriseDetail(organizationId, listener))
    }

    override fun requestOtherVideoList(dataId: Long, page: Int, listener: ApiService.ResponseListener<EnterpriseEntity>) {
        // dataId names the organization whose video list is fetched, one page per call.
        addDisposable(ApiService.instance.getEnterpriseVideoList(dataId, page, listener))
    }
}
