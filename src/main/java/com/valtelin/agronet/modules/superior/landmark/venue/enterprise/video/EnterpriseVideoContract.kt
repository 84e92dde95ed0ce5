/*
 * Declares the enterprise video screen's roles on top of the generic video detail contract, fixing
 * the entity type to EnterpriseEntity.
 */
package com.valtelin.agronet.modules.superior.landmark.venue.enterprise.video

import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.modules.absvideodetail.VideoDetailContract

/**
 * 视频协约
 */
interface EnterpriseVideoContract {

    interface Presenter : VideoDetailContract.Presenter

    interface Model: VideoDetailContract.Model<EnterpriseEntity>{
        /**
         * Loads one enterprise's detail by organizationId, which the presenter then turns into the
         * video to show.
         */
        fun requestVideoDetail(organizationId: Long, listener: ApiService.ResponseListener<EnterpriseEntity>)
    }

    interface View: VideoDetailContract.View<EnterpriseEntity>

}
