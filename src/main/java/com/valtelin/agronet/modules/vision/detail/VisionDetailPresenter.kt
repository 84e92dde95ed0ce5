/*
 * Loads one vision item for the shared detail presenter and hands it to the view as a video. The
 * news id is kept here for the detail request and is also passed to the base class, together with
 * a fixed string argument and a new model.
 */
package com.valtelin.agronet.modules.vision.detail

import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.modules.absvideodetail.AbstractVideoDetailPresenter
import com.valtelin.agronet.modules.absvideodetail.VideoEntity

/**
 * 农技奇观详情Presenter
 */
class VisionDetailPresenter(
    view: VisionDetailContract.View,
    private val newsId: Long
) : AbstractVideoDetailPresenter<NewsEntity, VisionDetailContract.View, VisionDetailContract.Model>(
    view,
    newsId,
    "2",
    VisionDetailModel()
),
    VisionDetailContract.Presenter {

    override fun requestVideoDetail() {
        model?.requestVideoDetail(newsId, object : ApiService.ResponseListener<NewsEntity>() {
            override fun onSingleDataSuccess(data: NewsEntity?) {
                data?.let {
                    // Converts the item with VideoEntity's transform extension before showing it;
                    // a null result leaves the view unchanged.
                    view?.showVideo(with(VideoEntity) { it.transform() })
                }
            }

            override fun onFailure(msg: String?) {

            }
        })
    }

}
