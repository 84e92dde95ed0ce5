/*
 * Presents one enterprise's video. The base presenter is built with organizationId, a fixed "3"
 * and a new EnterpriseVideoModel. This class supplies only the detail request, which converts the
 * EnterpriseEntity into a VideoEntity for the view.
 */
package com.valtelin.agronet.modules.superior.landmark.venue.enterprise.video

import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.modules.absvideodetail.AbstractVideoDetailPresenter
import com.valtelin.agronet.modules.absvideodetail.VideoEntity

/**
 * 企业视频Presenter
 */
class EnterpriseVideoPresenter(view: EnterpriseVideoContract.View, private val organizationId: Long) : AbstractVideoDetailPresenter<EnterpriseEntity, EnterpriseVideoContract.View, EnterpriseVideoContract.Model>(view, organizationId, "3", EnterpriseVideoModel()), EnterpriseVideoContract.Presenter {

    /**
     * Null data and failures both leave the view unchanged. The with(VideoEntity) block brings
     * VideoEntity's transform into scope so it can convert the entity.
     */
    override fun requestVideoDetail() {
        model?.requestVideoDetail(organizationId, object : ApiService.ResponseListener<EnterpriseEntity>() {
            override fun onSingleDataSuccess(data: EnterpriseEntity?) {
                data?.let { view?.showVideo(with(VideoEntity) { data.transform() }) }
            }

            override fun onFailure(msg: String?) {
            }
        })
    }
}
